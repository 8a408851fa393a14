package com.telmelin.ent.cnative.api

import android.content.Context
import com.telmelin.ent.cnative.NativeEntrance

/**
 * 服务器
 */
object ServerNativeApi {
    /**
     * 校验服务端的返回是否正确
     */
    fun checkServerResp(ctx: Context, data: ByteArray, account: String? = null, serverName: String) =
        NativeEntrance.o(ctx, data, account, serverName) == 0

    /**
     * 产生临时应用密钥对
     */
    fun packGenAppTempKey(ctx: Context) = NativeEntrance.y(ctx)

    /**
     * 保存缓存中的临时密钥
     */
    fun saveAppTempKey(ctx: Context, serverName: String, key: String) =
        NativeEntrance.ce(ctx, serverName, key)

    /**
     * 打包上传错误日志
     */
    fun packUploadErrorReport(ctx: Context, account: String, serverName: String, content: String) =
        NativeEntrance.al(ctx, account, serverName, content)

    /**
     * 根据用户信息，产生判空token
     *
     * @param ctx Context
     * @param account String
     * @param serverName String
     * @param timestamp Long
     * @return String
     */
    fun genCheckSig(ctx: Context, account: String, serverName: String, timestamp: Long) =
        NativeEntrance.by(ctx, account, serverName, timestamp)
}
