/*
 * Maps seal rows to SealRecord; DbDao's keyed calls need account then seal_id, in that order, to
 * fill the two placeholders.
 */
package com.daldemex.ent.app.core.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.telmelin.ent.cnative.constant.MimeType

class SealDao(db: SQLiteDatabase) :
    CoreDbDao<SealRecord>(db, "seal", "account = ? and seal_id = ?") {

    override fun extractRecord(cursor: Cursor): SealRecord {
        val record = SealRecord()
        record.account = cursor.getString(cursor.getColumnIndex("account")) ?: ""
        record.sealId = cursor.getString(cursor.getColumnIndex("seal_id")) ?: ""
        // Reads back the code that SealRecord.toContentValues writes.
        record.mimeType = MimeType.getMimeType(cursor.getInt(cursor.getColumnIndex("mime_type")))
        return record
    }
}
