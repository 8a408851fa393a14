/*
 * Possible outcomes for handling an authorization request. Only Discard carries data, a message;
 * the other outcomes are singleton objects.
 */
package com.daldemex.ent.app.core.service

sealed class AuthHandleMethod {
    // 放弃
    class Discard(val msg: String) : AuthHandleMethod()

    // 询问用户
    object AskUser : AuthHandleMethod()

    // 加章并询问用户
    object AddSealAndAskUser : AuthHandleMethod()

    // 自动授权
    object AutoGrant : AuthHandleMethod()

    // 第三方应用
    object ThirdApp : AuthHandleMethod()
}
