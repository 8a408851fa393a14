/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: asks the platform for the
 * permissions that are not yet granted (through the activity's result registry) and reports the granted and
 * the refused ones; opens the app's settings page for permissions.
 */
package com.hjq.permissions

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

class XXPermissions private constructor(private val context: Context) {
    private val permissions = mutableListOf<String>()

    fun permission(vararg permissions: String) = apply { this.permissions += permissions }

    fun request(callback: OnPermissionCallback) {
        val missing = permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            callback.onGranted(permissions, true)
            return
        }
        val activity = context.activity() ?: return callback.onDenied(missing, false)
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register("xxpermissions_${System.nanoTime()}",
            ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher.unregister()
            val granted = permissions.filter { it !in missing || result[it] == true }
            val refused = permissions - granted.toSet()
            if (granted.isNotEmpty()) callback.onGranted(granted, refused.isEmpty())
            if (refused.isNotEmpty()) {
                callback.onDenied(refused, refused.any { !activity.shouldShowRequestPermissionRationale(it) })
            }
        }
        launcher.launch(missing.toTypedArray())
    }

    private fun Context.activity(): ComponentActivity? =
        this as? ComponentActivity ?: (this as? ContextWrapper)?.baseContext?.activity()

    companion object {
        @JvmStatic
        fun with(context: Context) = XXPermissions(context)

        // The permissions argument is ignored here and the app's details settings page always
        // opens, unlike XXPermissions, which can pick a settings page from the permissions passed.
        @JvmStatic
        fun startPermissionActivity(context: Context, vararg permissions: String) {
            context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
