/*
 * goSetting hands a fixed package name to showActivity; any exception thrown is dropped, so a
 * failure does nothing.
 */
package com.telmelin.ent.app.util

import android.content.Context
import com.telmelin.ent.app.ext.showActivity

class HonorAutoBoot : AutoBootManager {
    override fun goSetting(context: Context) {
        try {
            context.showActivity("com.hihonor.systemmanager")
        } catch (e: Exception) {
        }
    }
}
