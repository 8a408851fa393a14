/*
 * Each function forwards to a single NativeEntrance.instance method, but results differ in shape.
 * Byte arrays and strings are returned as is, checkServerResp maps an integer to a Boolean, and
 * saveAppTempKey returns the native Boolean directly.
 */
package com.daldemex.ent.cnative.api

import android.content.Context
import com.daldemex.ent.cnative.NativeEntrance

/**
 * 通讯、安全通道与校验相关的 C++ 引擎调用。
 *
 * 包含：生成与保存 APP 临时密钥、检查服务端响应、生成校验签名、上传错误报告等。
 */
object ServerNativeApi {

    /** 生成 APP 临时密钥 */
    fun packGenAppTempKey(ctx: Context): ByteArray? {
        return NativeEntrance.instance.y(ctx)
    }

    /** 保存 APP 临时密钥 */
    fun saveAppTempKey(ctx: Context, key: String): Boolean {
        return NativeEntrance.instance.ce(ctx, key)
    }

    /** 检查本次交互结果 */
    fun checkServerResp(ctx: Context, data: ByteArray, account: String? = null): Boolean {
        // The result is true only for a native 0, and account defaults to null when the caller
        // omits it.
        return NativeEntrance.instance.o(ctx, data, account) == 0
    }

    /** 生成校验签名 */
    fun genCheckSig(ctx: Context, account: String, timestamp: Long): String? {
        return NativeEntrance.instance.by(ctx, account, timestamp)
    }

    /** 打包上传错误报告 */
    fun packUploadErrorReport(ctx: Context, account: String, content: String): ByteArray? {
        return NativeEntrance.instance.al(ctx, account, content)
    }
}
