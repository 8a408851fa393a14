/*
 * Checks whether this app may draw overlays, and opens the system screen where the user grants it;
 * the outcome returns through onActivityResult with requestCode.
 */
package com.telmelin.ent.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun Context.isOverlay(): Boolean {
    return Settings.canDrawOverlays(this)
}

fun Activity.requestOverlay(requestCode: Int) {
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
    intent.data = Uri.parse("package:" + packageName)
    startActivityForResult(intent, requestCode)
}
