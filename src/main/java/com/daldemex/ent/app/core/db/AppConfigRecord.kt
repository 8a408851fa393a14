/*
 * Holds one app_config key/value pair and builds its ContentValues for DbDao's insert, update and
 * replace.
 */
package com.daldemex.ent.app.core.db

import android.content.ContentValues

class AppConfigRecord : DbRecord {

    /**
     * 键
     */
    var key = ""

    /**
     * 值
     */
    var value = ""

    override fun toContentValues(): ContentValues {
        val values = ContentValues()

        if (key.isNotEmpty()) {
            values.put("config_key", key)
        }
        // An empty value is left out, so an update keeps the stored one.
        if (value.isNotEmpty()) {
            values.put("config_value", value)
        }

        return values
    }
}
