package com.daldemex.ent.app.third.constant

/**
 * API接口错误信息常量类
 * 包含登录认证授权相关的错误信息
 */
object ThirdErrorMsg {
    /** 成功 */
    const val SUCCESS: String = "成功"

    /** 失败 */
    const val FAILURE: String = "失败"

    /** 账号不匹配 */
    const val ACCOUNT_NOT_MATCH: String = "账号不匹配"

    /** 账号没有登录 */
    const val ACCOUNT_NOT_LOGGED_IN: String = "账号没有登录"

    /** 授权信息内容有误 */
    const val WRONG_AUTH_INFO_CONTENT: String = "授权信息内容有误"
}
