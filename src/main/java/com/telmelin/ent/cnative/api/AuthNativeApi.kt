/*
 * Exposes authorization requests as named Kotlin calls. Each method passes its arguments, in the
 * same order, to one NativeEntrance function and returns that function's result unchanged. Nothing
 * here keeps state, checks input or catches exceptions, so whatever the native call returns or
 * throws reaches the caller as is.
 */
package com.telmelin.ent.cnative.api

import android.content.Context

import com.telmelin.ent.cnative.NativeEntrance

object AuthNativeApi {

    /**
     * 获取授权数据
     */
    @Synchronized
    fun packGetAuthInfo(ctx: Context, account: String, serverName: String): ByteArray {
        // @Synchronized locks the AuthNativeApi object, so two threads cannot run this call at the
        // same time; the other methods here take no lock.
        return NativeEntrance.ar(ctx, account, serverName)
    }

    /**
     * 获取授权数据
     */
    fun packGetAuthInfoByAuthId(
        ctx: Context,
        account: String,
        serverName: String,
        authId: String
    ): ByteArray {
        // Differs from packGetAuthInfo only by also passing authId, and it takes no lock.
        return NativeEntrance.at(ctx, account, serverName, authId)
    }

    /**
     * 获取最新授权日志
     */
    fun packGetLatestAuthLog(
        ctx: Context,
        account: String,
        serverName: String
    ): ByteArray {
        return NativeEntrance.av(ctx, account, serverName)
    }

    /**
     * 获取授权日志
     */
    fun packGetAuthLog(
        ctx: Context,
        account: String,
        serverName: String,
        type: String,
        page: Int,
        pageSize: Int,
        sysCode: String?
    ): ByteArray {
        // sysCode may be null and is forwarded as null; page and pageSize are passed through
        // without any range check.
        return NativeEntrance.aw(ctx, account, serverName, type, page, pageSize, sysCode)
    }

    /**
     * 处理授权数据
     */
    fun packAuthOp(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        authId: String,
        signData: String,
        actionType: String,
        authType: String,
        signMethod: String,
        needUnpack: Boolean
    ): ByteArray {
        return NativeEntrance.au(
            ctx,
            account,
            entName,
            serverName,
            certName,
            authId,
            signData,
            actionType,
            authType,
            signMethod,
            needUnpack
        )
    }

    /**
     * 协同签名处理授权数据
     */
    fun packSynergyAuthOp(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        authId: String,
        actionType: String,
        authFp: String,
        authType: String
    ): ByteArray {
        // Unlike packAuthOp, this passes authFp where that method passes signData, and it has no
        // signMethod or needUnpack.
        return NativeEntrance.cg(
            ctx,
            account,
            entName,
            serverName,
            certName,
            authId,
            actionType,
            authFp,
            authType
        )
    }
}
