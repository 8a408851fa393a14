/*
 * Builds an explicit intent for a companion app's service and checks that the package manager can
 * resolve it. Only after that check does it bind with BIND_AUTO_CREATE; bindThirdService chains
 * these steps.
 */
package com.daldemex.ent.app.third.util

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager

/**
 * For example, appName "sign" targets the package com.telmelin.ent.app.mo.sign.
 */
fun getThirdServiceIntent(appName: String): Intent {
    return Intent().apply {
        `package` = "com.telmelin.ent.app.mo.$appName"
        action = "com.telmelin.ent.app.third.SzcaThirdApiService"
    }
}

fun isThirdServiceExists(context: Context, intent: Intent): Boolean {
    val packageManager = context.applicationContext.packageManager
    // An empty result means no installed package offers a service for this package and action, so
    // the check returns false.
    val resolveInfo = packageManager.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return resolveInfo.isNotEmpty()
}

fun bindThirdService(
    context: Context,
    conn: ServiceConnection,
    appName: String = "sign"
): Boolean {
    val serviceIntent = getThirdServiceIntent(appName)
    // && short-circuits, so bindService runs only when the service resolves; otherwise false comes
    // back without any bind attempt.
    return isThirdServiceExists(context, serviceIntent) &&
        context.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE)
}
