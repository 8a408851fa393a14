/*
 * Carries one user_cert row and builds its ContentValues, defaulting to CertAlgo.SM, both flags
 * false and an empty owner.
 */
package com.daldemex.ent.app.core.db

import android.content.ContentValues
import com.telmelin.ent.cnative.constant.CertAlgo

class UserCertRecord : DbRecord {
    /**
     * 账号
     */
    var account = ""
    /**
     * 证书算法
     */
    var certAlgo = CertAlgo.SM
    /**
     * 是否是双证书登录
     */
    var doubleCert: Boolean = false
    /**
     * 是否是协同证书
     */
    var synergyCert: Boolean = false
    /**
     * 持有人
     */
    var owner = ""

    override fun toContentValues(): ContentValues {
        val values = ContentValues()

        if(account.isNotEmpty()) {
            values.put("account", account)
        }

        // These columns are always written, so an update through DbDao overwrites all of them;
        // true becomes 1 and false 0.
        values.put("cert_algo", certAlgo.code)
        values.put("double_cert", if (doubleCert) 1 else 0)
        values.put("synergy_cert", if (synergyCert) 1 else 0)
        values.put("owner", owner)

        return values
    }
}
