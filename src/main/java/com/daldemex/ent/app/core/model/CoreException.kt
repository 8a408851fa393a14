/*
 * Exception carrying an Int error code with its message; constructing one logs both through Loggy.
 */
package com.daldemex.ent.app.core.model

import com.daldemex.ent.app.core.util.Loggy

class CoreException(
        /**
         * 异常码
         */
        val code: Int,
        /**
         * 异常信息
         */
        val msg: String) : Exception(msg) {

    init {
        Loggy.d("CoreException", "code: $code, msg: $msg")
    }

    override fun toString(): String {
        return "code: $code, msg: $msg"
    }
}
