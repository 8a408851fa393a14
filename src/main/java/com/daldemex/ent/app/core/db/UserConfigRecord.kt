/*
 * Carries one per-account setting from user_config and builds its ContentValues for DbDao.
 */
package com.daldemex.ent.app.core.db

import android.content.ContentValues

class UserConfigRecord : DbRecord {

    /**
     * 账号
     */
    var account = ""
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

        if(account.isNotEmpty()) {
            values.put("account", account)
        }
        if (key.isNotEmpty()) {
            values.put("config_key", key)
        }
        // An empty value is left out: replace then stores NULL, and update leaves the old value.
        if (value.isNotEmpty()) {
            values.put("config_value", value)
        }

        return values
    }
}
