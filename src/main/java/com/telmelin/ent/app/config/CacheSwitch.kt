/*
 * Keeps process-wide boolean switches keyed by name, read and cleared by useOnceBooleanData.
 */
package com.telmelin.ent.app.config

object CacheSwitch {

    const val DELAY_HINT = "delay_hint"

    val booleanMap = mutableMapOf(Pair(DELAY_HINT, true))

}
