/*
 * Pairs one permission code with the PermissionState it ended in; the is-helpers compare state
 * against each state object, and semanticName turns the code into readable text for the given
 * context.
 */
package com.telmelin.ent.base.util

import android.content.Context
import com.telmelin.ent.base.ext.permissionSemanticName

/**
 * 权限请求结果
 * @property name 申请的权限名称
 * @property state 申请结果状态
 */
data class PermissionResponse(
    val name: String,
    val state: PermissionState
) {

    fun isGranted() = PermissionState.Granted == state
    fun isDenied() = PermissionState.Denied == state
    fun isPermanentlyDenied() = PermissionState.PermanentlyDenied == state

    /**
     * 权限的语义化描述
     */
    fun semanticName(context: Context): String {
        return this.name.permissionSemanticName(context)
    }
}
