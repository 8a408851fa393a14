/*
 * Carries a user row's account and builds the ContentValues that DbDao writes, leaving account out
 * when it is empty.
 */
package com.daldemex.ent.app.core.db

import android.content.ContentValues

class UserRecord : DbRecord {
    /**
     * 账号
     */
    var account = ""

    override fun toContentValues(): ContentValues {
        val values = ContentValues()

        if(account.isNotEmpty()) {
            values.put("account", account)
        }

        return values
    }
}
