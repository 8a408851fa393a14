/*
 * Maps user_cert rows to UserCertRecord, turning stored codes and 0/1 flags back into typed
 * fields; DbDao's keyed calls take the account alone.
 */
package com.daldemex.ent.app.core.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.telmelin.ent.cnative.constant.CertAlgo

class UserCertDao(db: SQLiteDatabase) : CoreDbDao<UserCertRecord>(db, "user_cert", "account = ?") {

    override fun extractRecord(cursor: Cursor): UserCertRecord {
        val record = UserCertRecord()
        record.account = cursor.getString(cursor.getColumnIndex("account")) ?: ""
        record.certAlgo = CertAlgo.getCertAlgo(cursor.getInt(cursor.getColumnIndex("cert_algo")))
        record.doubleCert = cursor.getInt(cursor.getColumnIndex("double_cert")) == 1
        record.synergyCert = cursor.getInt(cursor.getColumnIndex("synergy_cert")) == 1
        // getColumnIndex returns -1 when the cursor lacks owner; owner then stays empty instead of
        // reading a bad index.
        val ownerIndex = cursor.getColumnIndex("owner")
        record.owner = if (ownerIndex >= 0) (cursor.getString(ownerIndex) ?: "") else ""
        return record
    }
}
