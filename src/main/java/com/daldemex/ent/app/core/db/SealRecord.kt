/*
 * Carries one seal row and builds the ContentValues that DbDao writes; mimeType starts as
 * MimeType.JPG.
 */
package com.daldemex.ent.app.core.db

import android.content.ContentValues
import com.telmelin.ent.cnative.constant.MimeType

class SealRecord : DbRecord {
    /**
     * 账号
     */
    var account = ""
    /**
     * 签章ID
     */
    var sealId = ""
    /**
     * 签章原始图片类型
     */
    var mimeType = MimeType.JPG

    override fun toContentValues(): ContentValues {
        val values = ContentValues()

        if(account.isNotEmpty()) {
            values.put("account", account)
        }

        if(sealId.isNotEmpty()) {
            values.put("seal_id", sealId)
        }

        // Always written, while an empty account or sealId is left out and so kept unchanged by an
        // update.
        values.put("mime_type", mimeType.code)

        return values
    }
}
