package com.telmelin.ent.cnative.api

import android.content.Context

import com.telmelin.ent.cnative.NativeEntrance

object AppNativeApi {

    /**
     * 设置SDK配置信息
     * @param ctx [Context]
     * @param key String ? 键
     * @param value String ? 值
     * @return
     */
    @Synchronized
    fun setSdkConfig(ctx: Context, key: String, value: String): Boolean {
        return NativeEntrance.ch(ctx, key, value)
    }

    /**
     * 初始化本地配置信息
     * @param ctx [Context]
     */
    @Synchronized
    fun createSdkConfig(ctx: Context): Boolean {
        return NativeEntrance.zz(ctx)
    }

    /**
     * 校验授权码
     * @param ctx [Context]
     * @param license String ? 授权码
     * @return
     */
    @Synchronized
    fun verifyLicense(ctx: Context, license: String): Boolean {
        return NativeEntrance.zzz(ctx, license)
    }

    /**
     * 获取设备唯一标识
     * @param ctx [Context]
     * @return
     */
    @Synchronized
    fun getDeviceIdHash(ctx: Context) = NativeEntrance.dk(ctx)

}
