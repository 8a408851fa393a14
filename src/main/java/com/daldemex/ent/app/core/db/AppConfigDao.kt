/*
 * Maps app_config rows to AppConfigRecord; DbDao's findOne, update and delete take one argument,
 * the config_key.
 */
package com.daldemex.ent.app.core.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class AppConfigDao(db: SQLiteDatabase) :
    CoreDbDao<AppConfigRecord>(db, "app_config", "config_key = ?") {

    override fun extractRecord(cursor: Cursor): AppConfigRecord {
        val record = AppConfigRecord()
        record.key = cursor.getString(cursor.getColumnIndex("config_key")) ?: ""
        // config_value may be NULL in the table, and it reads back here as an empty string.
        record.value = cursor.getString(cursor.getColumnIndex("config_value")) ?: ""
        return record
    }
}
