/*
 * Builds lock preference file names from the package name, and saves the lock type and password
 * into the current file.
 */
package com.telmelin.ent.lock

import android.content.Context

import com.daldemex.ent.app.core.ext.getSharedPres
import com.daldemex.ent.app.core.ext.put

fun getLockSpFileName(context: Context): String {
    // Dots become hyphens, so package a.b gives "lock_a-b_" followed by
    // LockProvider.server_user_label.
    val pkg = context.packageName
    return "lock_" + pkg.replace(".", "-") + "_" + LockProvider.server_user_label
}

/**
 * 旧解锁密码文件
 */
fun getLockSpFileNameOld(context: Context): String {
    // Uses the same prefix but has no label suffix.
    val pkg = context.packageName
    return "lock_" + pkg.replace(".", "-")
}

fun saveLockInfo(context: Context, lockType: String, pwd: String) {
    val sp = context.getSharedPres(getLockSpFileName(context))
    sp.put(LockArgs.ARG_LOCK_TYPE_OLD, lockType)
    sp.put(LockArgs.ARG_LOCK_PWD, pwd, true)
}
