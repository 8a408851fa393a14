/*
 * Single-method contract for opening a settings screen; Manufacturer picks one implementation per
 * device brand.
 */
package com.telmelin.ent.app.util

import android.content.Context

interface AutoBootManager {
    fun goSetting(context: Context)
}
