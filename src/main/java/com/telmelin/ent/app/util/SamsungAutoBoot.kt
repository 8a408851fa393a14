/*
 * Tries to open the package ending in sm_cn, then falls back to the one ending in sm. If both
 * throw, the failure is silently ignored.
 */
package com.telmelin.ent.app.util

import android.content.Context
import com.telmelin.ent.app.ext.showActivity

class SamsungAutoBoot : AutoBootManager {
    override fun goSetting(context: Context) {
        try {
            context.showActivity("com.samsung.android.sm_cn")
        } catch (e: Exception) {
            try {
                context.showActivity("com.samsung.android.sm")
            } catch (e: Exception) {

            }
        }

    }
}
