/*
 * Migrates stored lock data in shared preferences. jump2VerifyActivity runs it before reading the
 * lock. Each step checks its own flag in the current file and writes that flag only after its
 * work.
 */
package com.telmelin.ent.lock

import android.content.Context
import com.daldemex.ent.app.core.ext.get
import com.daldemex.ent.app.core.ext.getSharedPres
import com.daldemex.ent.app.core.ext.put

/**
 * 密码存储数据的升级迁移
 */
object LockUpdateUtils {

    fun checkUpdate(cxt: Context) {
        // The old file is moved over first, so that a plain-text password in it is hashed too.
        update2024051301(cxt)
        update2022010401(cxt)
    }

    private fun update2024051301(cxt: Context) {
        val newSpf = cxt.getSharedPres(getLockSpFileName(cxt))
        if (newSpf.get(LockArgs.FIELD_UPDATE_2024051301, false)) {
            return
        }

        //将旧sp中的值保存到新的sp下
        val oldSpf = cxt.getSharedPres(getLockSpFileNameOld(cxt))
        // Copies every non-null entry from the old file, overwriting same-named keys already in
        // the current file; the old file is not changed.
        val map = oldSpf.all
        for (it in map) {
            val value = it.value
            if (value != null) {
                newSpf.put(it.key, value, true)
            }
        }
        newSpf.put(LockArgs.FIELD_UPDATE_2024051301, true, true)
    }

    /**
     * 把密码从明文改为hash
     */
    private fun update2022010401(cxt: Context) {
        val spf = cxt.getSharedPres(getLockSpFileName(cxt))
        if (spf.get(LockArgs.FIELD_UPDATE_2022010401, false)) {
            return
        }
        val lockPwd = spf.get(LockArgs.ARG_LOCK_PWD, "")
        // Replaces the text with its String.hashCode in decimal, so "1234" becomes "1509442". A
        // blank password is left alone, but the flag is still set.
        if (lockPwd.isNotBlank()) {
            spf.put(LockArgs.ARG_LOCK_PWD, lockPwd.hashCode().toString())
        }
        spf.put(LockArgs.FIELD_UPDATE_2022010401, true, true)
    }
}
