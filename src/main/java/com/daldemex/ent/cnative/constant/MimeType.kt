/*
 * Image formats with names and codes that can be looked up by either, defaulting to JPG when
 * nothing matches.
 */
package com.daldemex.ent.cnative.constant

enum class MimeType(val type: String, val code: Int) {
    JPG("jpg", 0),
    PNG("png", 1);

    companion object {
        fun getMimeType(code: Int): MimeType {
            for (mimeType in values()) {
                if (mimeType.code == code) {
                    return mimeType
                }
            }
            return JPG
        }

        fun getMimeType(type: String): MimeType {
            for (m in values()) {
                // The comparison is exact and case-sensitive, so "PNG" or "jpeg" both end up
                // returning JPG.
                if (m.type == type) {
                    return m
                }
            }
            return JPG
        }
    }
}
