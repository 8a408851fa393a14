/*
 * Exposes the authentication calls of NativeEntrance under descriptive names, each forwarding its
 * arguments in the same order and returning the native byte array as is, null included. The object
 * keeps no state, so callers must handle a null result themselves.
 */
package com.daldemex.ent.cnative.api

import android.content.Context

import com.daldemex.ent.cnative.NativeEntrance

/**
 * 认证类接口
 */
object AuthNativeApi {

    /**
     授权认证
    */
    fun packAuthOp(
        ctx: Context,
        account: String, entName: String?, certName: String?,
        authId: String, signData: String, actionType: String,
        authType: String, signMethod: String, needUnpack: Boolean): ByteArray? {
        // needUnpack is passed straight through; the wrapper never branches on it or on any other
        // argument.
        return NativeEntrance.au(ctx, account, entName, certName, authId, signData, actionType, authType, signMethod, needUnpack)
    }

    /**
    获取认证申请信息
     */
    fun packGetAuthInfo(ctx: Context, account: String): ByteArray? {
        return NativeEntrance.ar(ctx, account)
    }

    /**
    根据认证ID获取认证申请信息
     */
    fun packGetAuthInfoByAuthId(ctx: Context, account: String, authId: String): ByteArray? {
        return NativeEntrance.at(ctx, account, authId)
    }

    /**
     获取认证日志
     */
    fun packGetAuthLog(
        ctx: Context,
        account: String,
        page: Int,
        pageSize: Int,
        sysCode: String?
    ): ByteArray? {
        // sysCode may be null, and page and pageSize are forwarded without any range check, so
        // invalid values reach native code unchanged.
        return NativeEntrance.aw(ctx, account, page, pageSize, sysCode)
    }

    /**
    获取最后一次认证日志
     */
    fun packGetLatestAuthLog(ctx: Context, account: String): ByteArray? {
        return NativeEntrance.av(ctx, account)
    }

    /**
     * 协同证书授权认证
    */
    fun packSynergyAuthOp(
        ctx: Context,
        account: String, entName: String?, certName: String?, authId: String,
        actionType: String, authFp: String, authType: String
    ): ByteArray? {
        // The string arguments must stay in cg's order, with authFp after actionType; swapping any
        // two would still compile but would send values to the wrong native parameters.
        return NativeEntrance.cg(
            ctx,
            account,
            entName,
            certName,
            authId,
            actionType,
            authFp,
            authType
        )
    }

}
