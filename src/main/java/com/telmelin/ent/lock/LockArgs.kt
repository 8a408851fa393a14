/*
 * Holds the key names for lock preferences. saveLockInfo stores the type under ARG_LOCK_TYPE_OLD
 * and the password under ARG_LOCK_PWD.
 */
package com.telmelin.ent.lock

object LockArgs {
    const val ARG_LOCK_STATUS = "lock_status"
    const val ARG_LOCK_PWD = "lock_pwd" // 原始密码
    const val ARG_LOCK_TYPE_OLD = "lock_type_old"

    /**
     * 新的字段
     */
    const val ARG_LOCK_TYPE_NEW = "lock_type_new"

    // 升级补丁标记
    const val FIELD_UPDATE_2022010401 = "update_2022010401"
    const val FIELD_UPDATE_2024051301 = "update_2024051301"
}
