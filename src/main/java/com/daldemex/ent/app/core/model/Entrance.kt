/*
 * Maps an Int entry code to one of two certificate start modes.
 */
package com.daldemex.ent.app.core.model

enum class Entrance(val entrance: Int) {
    START_NEW_CERT(0x01), DELAY_CERT(0x02);

    companion object {
        /**
         * Any code other than 0x01 or 0x02, e.g. 0, falls back to START_NEW_CERT.
         */
        fun getEntrance(entrance: Int): Entrance {
            for (value in values()) {
                if (value.entrance == entrance) {
                    return value
                }
            }
            return START_NEW_CERT
        }
    }
}
