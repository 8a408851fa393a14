/*
 * Suspending helpers that ask for runtime permissions through XXPermissions and turn its callback
 * into a MultiPermissionResponse. requestPermission suspends the coroutine, may show a tip dialog
 * naming permissions not yet held, and resumes from the library callback. requirePermission runs
 * on the main dispatcher, calls requestPermission, and reduces the answer to a Boolean, optionally
 * offering a go-to-settings dialog for refusals.
 */
package com.telmelin.ent.base.util

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.view.Gravity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.telmelin.ent.base.R
import com.telmelin.ent.base.ext.permissionSemanticName
import com.telmelin.ent.base.ext.permissionSemanticNameTip
import com.telmelin.ent.base.ext.showDialog4GotoSettings
import com.telmelin.ent.base.view.BaseActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 请求权限
 * @receiver 上下文相关
 * @param permissions 待申请的权限代码
 * @return MultiPermissionResponse，各权限的申请结果
 */
suspend fun Context.requestPermission(
    vararg permissions: String
): MultiPermissionResponse = suspendCoroutine { cot ->
    var permissionTipDialog: AlertDialog? = null
    // The tip dialog is built only when the receiver is a BaseActivity; any other Context goes
    // straight to the request below.
    if (this is BaseActivity) {
        val semanticNameList = mutableListOf<String>()
        val semanticNameTipList = mutableListOf<String>()
        // Only permissions not currently granted feed the tip lists.
        permissions.forEach { preset ->
            if (checkSelfPermission(preset) != PackageManager.PERMISSION_GRANTED) {
                semanticNameList.add(preset.permissionSemanticName(this))
                semanticNameTipList.add(preset.permissionSemanticNameTip(this))
            }
        }
        // toSet drops repeated names before joining, e.g. names A, A, B give A、B; tips are joined
        // one per line.
        val semanticName =
            semanticNameList.toSet().joinToString("、")
        val semanticNameTip =
            semanticNameTipList.toSet().joinToString("\n")
        // With nothing missing, no dialog is created and permissionTipDialog stays null, so the
        // later dismiss calls do nothing.
        if (semanticNameList.isNotEmpty()) {
            val title = String.format(
                getString(R.string.tip_app_need_permission_title),
                semanticName
            )
            val message = String.format(
                getString(R.string.tip_app_need_permission_message),
                semanticNameTip
            )
            permissionTipDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .create()
                .also {
                    it.window?.setGravity(Gravity.TOP)
                    it.dismiss()
                }
            permissionTipDialog?.show()
        }
    }
    // The request covers every permission passed in, not just the missing ones named in the
    // dialog.
    XXPermissions.with(this).permission(*permissions)
        .request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                permissionTipDialog?.dismiss()
                // The coroutine is resumed here only when allGranted is true; a partial grant
                // returns without resuming.
                if (!allGranted) {
                    // 部分权限未正常授予
                    return
                }
                // mapTo a HashSet collapses duplicate entries, each marked Granted.
                cot.resume(
                    MultiPermissionResponse(permissions
                        .mapTo(HashSet()) { PermissionResponse(it, PermissionState.Granted) }
                        .toList()))
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                super.onDenied(permissions, doNotAskAgain)
                permissionTipDialog?.dismiss()
                // One doNotAskAgain flag sets the state of every denied entry, so all come back as
                // Denied or all as PermanentlyDenied.
                cot.resume(
                    MultiPermissionResponse(permissions
                        .mapTo(HashSet()) {
                            PermissionResponse(
                                it,
                                if (doNotAskAgain) PermissionState.PermanentlyDenied else PermissionState.Denied
                            )
                        }.toList())
                )
            }
        })
}


/**
 * 检查权限
 * 检查所需是否已全部授权
 * @param permissions 待检查的权限代码
 * @param isShowSettingDialog 未全部授予时是否提示前往设置
 * @return Boolean，已授予状态 | 未授予状态
 */
suspend fun Context.requirePermission(
    vararg permissions: String,
    isShowSettingDialog: Boolean = true
): Boolean = withContext(Dispatchers.Main) {
    val result = requestPermission(*permissions)
    if (!result.isAllGranted) {
        // Both kinds of refusal are merged; the raw codes go to the settings dialog, while
        // deniedNames holds their deduplicated readable names.
        val rejectedName = (result.deniedPermissionNames + result.permanentlyDeniedPermissionNames)
        val deniedNames = rejectedName
            .map { it.permissionSemanticName(this@requirePermission) }
            .toSet()
            .joinToString("、", "", "")

        if (isShowSettingDialog) {
            val message = String.format(
                getString(R.string.tip_app_need_permission),
                deniedNames
            )
            showDialog4GotoSettings(message, rejectedName.toTypedArray())
        }
        // false is returned whether or not the settings dialog was shown.
        return@withContext false
    }
    return@withContext true
}
