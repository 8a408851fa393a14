/*
 * Fallback for brands Manufacturer does not recognise; its goSetting does nothing.
 */
package com.telmelin.ent.app.util

import android.content.Context

class DefaultAutoBoot : AutoBootManager {
    override fun goSetting(context: Context) {

    }
}
