/*
 * Receives the rejected input together with a message describing why.
 */
package com.telmelin.ent.lock.interface_

fun interface OnIllegalListener {
    /**
     * 不合法回调
     */
    fun onIllegal(inputPwd: String, errorInfo: String)
}
