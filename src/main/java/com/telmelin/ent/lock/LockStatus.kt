/*
 * String codes sent to LockVerifyActivity as the lock status extra.
 */
package com.telmelin.ent.lock

object LockStatus {

    const val INPUT_FIRST = "input_first"
    const val INPUT_SECOND = "input_second"
    /*
     * 清除密码前的验证
     */
    const val VERIFY_CLEAR = "verify_clear"

    const val VERIFY_INPUT = "verify_input"
    /*
     * 更新时使用该状态
     */
    const val VERIFY_UPDATE = "verify_update"
}
