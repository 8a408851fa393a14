/*
 * Wraps registration and identity-check requests. Each method forwards its arguments to
 * NativeEntrance and returns the resulting nullable byte array unchanged, so a null from native
 * code reaches the caller as null. All methods are @Synchronized on this object, whose lock is
 * separate from CertNativeApi's, so a registration call can run alongside a certificate call.
 */
package com.telmelin.ent.cnative.api

import android.content.Context
import com.telmelin.ent.cnative.NativeEntrance

object RegisterNativeApi {

    @Synchronized
    fun getPhoneAuthCode(
        ctx: Context,
        phone: String,
        account: String,
        serverName: String
    ): ByteArray? {
        // The native call receives serverName before phone and account, which differs from this
        // method's parameter order; keep that order when editing.
        return NativeEntrance.cy(ctx, serverName, phone, account)
    }

    @Synchronized
    fun packGetAuthCode(ctx: Context, account: String, serverName: String): ByteArray? {
        return NativeEntrance.z(ctx, account, serverName)
    }

    @Synchronized
    fun packRegUser(
        ctx: Context,
        account: String,
        serverName: String,
        authCode: String,
        phone: String?,
        email: String?,
        pin: String?
    ): ByteArray? {
        // phone, email and pin are optional and passed as null when missing, while authCode is
        // required.
        return NativeEntrance.w(ctx, account, serverName, authCode, phone, email, pin)
    }

    @Synchronized
    fun packRegUserByCheckResult(
        ctx: Context,
        account: String,
        serverName: String,
        checkResult: String,
        phone: String?,
        email: String?,
        pin: String?
    ): ByteArray? {
        return NativeEntrance.bj(ctx, account, serverName, checkResult, phone, email, pin)
    }

    @Synchronized
    fun packRegUserByFilePath(
        ctx: Context,
        account: String,
        serverName: String,
        filePath: String,
        phone: String?,
        email: String?,
        pin: String?,
        idCardName: String?,
        idCardNo: String?
    ): ByteArray? {
        // Uses the packRegUser argument shape, with filePath in place of authCode and two nullable
        // ID card fields appended at the end.
        return NativeEntrance.dg(
            ctx,
            account,
            serverName,
            filePath,
            phone,
            email,
            pin,
            idCardName,
            idCardNo
        )
    }

    @Synchronized
    fun packRecogIdCard(
        ctx: Context,
        serverName: String,
        photo: ByteArray,
        photoType: String
    ): ByteArray? {
        // The photo bytes and photoType are passed together, and no account is involved.
        return NativeEntrance.ax(ctx, serverName, photo, photoType)
    }

    @Synchronized
    fun packVerifyIdCard(
        ctx: Context,
        account: String,
        serverName: String,
        idCardNo: String?,
        idCardName: String?
    ): ByteArray? {
        return NativeEntrance.ay(ctx, account, serverName, idCardNo, idCardName)
    }

    @Synchronized
    fun packGetAuthRandomNumber(ctx: Context, serverName: String): ByteArray? {
        return NativeEntrance.ba(ctx, serverName)
    }
}
