/*
 * Holds numeric server error codes and turns any code into a localized message.
 */
package com.telmelin.ent.app.config

import android.content.Context
import com.telmelin.ent.app.R

object AppErrorCode {

    /**
     * 数据未找到
     */
    const val DATA_NOT_FOUND = 1003

    /**
     * 缺少身份证
     */
    const val LACK_OF_ID_CARD = 67690001

    /**
     * 缺少活体认证请求
     */
    const val LACK_OF_LIVE_AUTH_REQUEST = 67690002

    /**
     * 账号其它设备登录
     */
    val ACCOUNT_LOGIN_OTHER_DEVICE: List<Int> = listOf(
        1030, 1034,
        2001, 2002, 2003, 2006, 2012,
        2400
    )

    fun getErrorMsg(context: Context, errorCode: Int): String {
        val fieldName = "app_error_msg_$errorCode"
        // Looks up a string resource named after the code. For example, 1003 uses
        // app_error_msg_1003 if it exists; otherwise the code is formatted into the generic
        // app_error_msg text.
        val strId = context.resources.getIdentifier(fieldName, "string", context.packageName)
        return if (strId != 0) context.getString(strId)
        else String.format(context.getString(R.string.app_error_msg), errorCode)
    }

}
