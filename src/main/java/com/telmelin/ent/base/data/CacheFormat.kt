/*
 * Formats a Cache row records by ordinal, so reordering entries changes how saved rows read.
 */
package com.telmelin.ent.base.data

enum class CacheFormat {
    TEXT,
    BASE64,
    JSON
}
