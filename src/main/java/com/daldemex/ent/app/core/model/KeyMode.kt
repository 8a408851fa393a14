/*
 * Maps type strings to key modes. getKeyMode scans the values in declaration order and falls back
 * to GENERAL for any unmatched input.
 */
package com.daldemex.ent.app.core.model

enum class KeyMode(val type: String) {
    GENERAL("general"),
    SYNERGY("synergy"),
    SYNERGY_CLOUD("synergyCloud");

    companion object {
        fun getKeyMode(type: String): KeyMode {
            values().forEach {
                if (it.type == type) {
                    return it
                }
            }
            return GENERAL
        }
    }
}
