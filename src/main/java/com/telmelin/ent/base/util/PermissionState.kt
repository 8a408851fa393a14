/*
 * Closed set of three singleton outcomes for a permission request; each overrides toString with a
 * lowercase label, e.g. PermanentlyDenied prints as permanently denied.
 */
package com.telmelin.ent.base.util

/**
 * 权限状态
 */
sealed class PermissionState {

    /**
     * 已授予
     */
    object Granted : PermissionState() {
        override fun toString(): String = "granted"
    }

    /**
     * 已拒绝
     */
    object Denied : PermissionState() {
        override fun toString(): String = "denied"
    }

    /**
     * 永久拒绝
     */
    object PermanentlyDenied : PermissionState() {
        override fun toString(): String = "permanently denied"
    }
}
