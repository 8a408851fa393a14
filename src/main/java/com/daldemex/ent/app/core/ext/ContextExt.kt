/*
 * Reads the signing certificate bytes of the app's own package, choosing the flag and field that
 * match the running SDK level.
 */
package com.daldemex.ent.app.core.ext

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import kotlin.collections.firstOrNull

/**
 * @des  上下文扩展方法
 */

// 获取当前包的签名
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getSignature(): ByteArray? {
    val pm = applicationContext.packageManager
    // From Android S onward the signing-certificates flag is used; older versions use
    // GET_SIGNATURES, whose results are read through the signatures field.
    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PackageManager.GET_SIGNING_CERTIFICATES
    } else {
        PackageManager.GET_SIGNATURES
    }
    val signature = pm.getPackageInfo(packageName, flags)
    val firstSignature = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Takes the first entry of the signing-certificate history. When the signing info or
        // history is absent, the result is null.
        signature.signingInfo?.signingCertificateHistory?.firstOrNull()
    } else {
        signature.signatures?.get(0)
    }
    return firstSignature?.toByteArray()
}
