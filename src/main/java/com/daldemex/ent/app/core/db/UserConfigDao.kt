/*
 * Maps user_config rows to UserConfigRecord; DbDao's keyed calls need account then config_key to
 * fill the two placeholders.
 */
package com.daldemex.ent.app.core.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class UserConfigDao(db: SQLiteDatabase) :
    CoreDbDao<UserConfigRecord>(db, "user_config", "account = ? and config_key = ?") {

    override fun extractRecord(cursor: Cursor): UserConfigRecord {
        val record = UserConfigRecord()
        record.account = cursor.getString(cursor.getColumnIndex("account")) ?: ""
        record.key = cursor.getString(cursor.getColumnIndex("config_key")) ?: ""
        // A NULL config_value reads back as an empty string.
        record.value = cursor.getString(cursor.getColumnIndex("config_value")) ?: ""
        return record
    }
}
