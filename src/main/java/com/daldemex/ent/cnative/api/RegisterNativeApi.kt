/*
 * Each function forwards its arguments in order to a single method on NativeEntrance.instance and
 * returns its nullable byte array unchanged, leaving null handling to the caller. Optional fields
 * such as phone, email, pin and the ID card values are nullable and are passed through as null
 * when absent.
 */
package com.daldemex.ent.cnative.api

import android.content.Context
import com.daldemex.ent.cnative.NativeEntrance

/**
 * 注册、证件识别与身份核验相关的 C++ 引擎调用。
 *
 * 包含：获取随机数、获取验证码、用户注册、证件识别、身份证核验等。
 */
object RegisterNativeApi {

    /** 根据文件路径打包注册请求数据 */
    fun packRegUserByFilePath(ctx: Context, account: String, filePath: String, phone: String?,
                              email: String?, pin: String?, idCardName: String?, idCardNo: String?): ByteArray? {
        // filePath is passed as a string, and this layer neither opens nor checks the file.
        return NativeEntrance.instance.dg(ctx, account, filePath, phone, email, pin, idCardName, idCardNo)
    }

    /** 打包向后台请求随机数 */
    fun packGetAuthRandomNumber(ctx: Context): ByteArray? {
        // Needs only the context, with no account.
        return NativeEntrance.instance.ba(ctx)
    }

    /** 打包向后台请求的验证码 */
    fun packGetAuthCode(ctx: Context, account: String): ByteArray? {
        return NativeEntrance.instance.z(ctx, account)
    }

    /** 打包注册请求数据 */
    fun packRegUser(ctx: Context, account: String, authCode: String, phone: String?,
                    email: String?, pin: String?): ByteArray? {
        return NativeEntrance.instance.w(ctx, account, authCode, phone, email, pin)
    }

    /** 打包证件识别请求数据 */
    fun packRecogIdCard(ctx: Context, photo: ByteArray, photoType: String): ByteArray? {
        return NativeEntrance.instance.ax(ctx, photo, photoType)
    }

    /** 根据校验结果打包注册请求数据 */
    fun packRegUserByCheckResult(ctx: Context, account: String, checkResult: String, phone: String?,
                                 email: String?, pin: String?): ByteArray? {
        return NativeEntrance.instance.bj(ctx, account, checkResult, phone, email, pin)
    }

    /** 打包获取手机验证码请求数据 */
    fun getPhoneAuthCode(ctx: Context, phone: String, account: String? = null): ByteArray? {
        // account defaults to null, so a call with only ctx and phone sends null for it.
        return NativeEntrance.instance.cy(ctx, phone, account)
    }

    /** 打包身份证核验请求数据 */
    fun packVerifyIdCard(ctx: Context, account: String, idCardNo: String?, idCardName: String?): ByteArray? {
        // idCardNo comes before idCardName here, the reverse of their order in
        // packRegUserByFilePath.
        return NativeEntrance.instance.ay(ctx, account, idCardNo, idCardName)
    }
}
