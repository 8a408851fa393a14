/*
 * Resolves image formats from numeric codes or extension names, and returns JPG for any unknown
 * input.
 */
package com.telmelin.ent.cnative.constant

enum class MimeType(val type: String, val code: Int) {
    JPG("jpg", 0),
    PNG("png", 1);

    companion object {
        fun getMimeType(code: Int): MimeType {
            MimeType.values().forEach {
                if (it.code == code)
                    return it
            }
            return JPG
        }

        /**
         * The match is exact, so "PNG" or "jpeg" both resolve to JPG.
         */
        fun getMimeType(type: String): MimeType {
            MimeType.values().forEach {
                if (it.type == type)
                    return it
            }
            return JPG
        }
    }
}
