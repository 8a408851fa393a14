package com.daldemex.ent.app.third.constant

/**
 * API接口错误码常量类
 * 包含登录认证授权相关的错误码
 */
object ThirdErrorCode {
    /** 成功 */
    const val SUCCESS: Int = 0

    /** 失败 */
    const val FAILURE: Int = -1

    /** 账号不匹配 */
    const val ACCOUNT_NOT_MATCH: Int = 6810001

    /** 账号没有登录 */
    const val ACCOUNT_NOT_LOGGED_IN: Int = 6810000

    /** 授权信息内容有误 */
    const val WRONG_AUTH_INFO_CONTENT: Int = 6820000
}
