/*
 * Maps user rows to UserRecord, reading only account; DbDao's keyed calls take the account, and
 * list calls return the newest create_time first.
 */
package com.daldemex.ent.app.core.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class UserDao(db: SQLiteDatabase) : CoreDbDao<UserRecord>(db, "user", "account = ?") {

    override fun extractRecord(cursor: Cursor): UserRecord {
        val record = UserRecord()
        record.account = cursor.getString(cursor.getColumnIndex("account")) ?: ""
        return record
    }
}
