/*
 * Implements goSetting by opening a fixed package through showActivity; any exception is
 * swallowed, so a failed launch does nothing.
 */
package com.telmelin.ent.app.util

import android.content.Context
import com.telmelin.ent.app.ext.showActivity

/**
 * vivo 手机
 */
class VivoAutoBoot : AutoBootManager {
    override fun goSetting(context: Context) {
        try {
            context.showActivity("com.iqoo.secure")
        } catch (ignored: Exception) {

        }
    }

}
