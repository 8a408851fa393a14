/*
 * Every function forwards account and its seal arguments to one NativeEntrance.instance method and
 * returns the nullable byte array unchanged. The calls that act on an existing seal take sealId as
 * a string, and upload is the only one that sends image bytes without a sealId.
 */
package com.daldemex.ent.cnative.api

import android.content.Context
import com.daldemex.ent.cnative.NativeEntrance

/**
 * 印章管理相关的 C++ 引擎调用。
 */
object SealNativeApi {

    /** 打包获取印章列表 */
    fun packGetSealList(ctx: Context, account: String): ByteArray? {
        return NativeEntrance.instance.bb(ctx, account)
    }

    /** 打包获取印章原始数据 */
    fun packGetSealData(ctx: Context, account: String, sealId: String): ByteArray? {
        return NativeEntrance.instance.bc(ctx, account, sealId)
    }

    /** 打包设置默认印章 */
    fun packChangeDefaultSeal(ctx: Context, account: String, sealId: String): ByteArray? {
        return NativeEntrance.instance.cr(ctx, account, sealId)
    }

    /** 打包删除印章 */
    fun packDeleteSeal(ctx: Context, account: String, sealId: String): ByteArray? {
        return NativeEntrance.instance.cs(ctx, account, sealId)
    }

    /** 打包更新印章 */
    fun packUpdateSeal(ctx: Context, account: String, sealId: String, sealData: ByteArray,
                       mimeType: String): ByteArray? {
        // The sealData bytes and mimeType are forwarded as given, and nothing here checks that
        // they match each other.
        return NativeEntrance.instance.cq(ctx, account, sealId, sealData, mimeType)
    }

    /** 打包上传印章 */
    fun packUploadSeal(ctx: Context, account: String, sealData: ByteArray, mimeType: String): ByteArray? {
        // Same arguments as the update call but without sealId.
        return NativeEntrance.instance.cp(ctx, account, sealData, mimeType)
    }
}
