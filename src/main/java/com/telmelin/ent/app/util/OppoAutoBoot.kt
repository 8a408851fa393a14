/*
 * Opens a settings screen on OPPO devices by passing four package names to showActivity in turn.
 * The first call that does not throw ends the search, and if all four throw nothing happens.
 */
package com.telmelin.ent.app.util

import android.content.Context
import com.telmelin.ent.app.ext.showActivity

class OppoAutoBoot : AutoBootManager {
    override fun goSetting(context: Context) {
        try {
            context.showActivity("com.coloros.phonemanager")
        } catch (e1: Exception) {
            try {
                context.showActivity("com.oppo.safe")
            } catch (e2: Exception) {
                try {
                    context.showActivity("com.coloros.oppoguardelf")
                } catch (e3: Exception) {
                    try {
                        context.showActivity("com.coloros.safecenter")
                    } catch (e4: Exception) {
                    }
                }
            }
        }
    }
}
