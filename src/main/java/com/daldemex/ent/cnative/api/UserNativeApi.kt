/*
 * Wraps per-account user operations on the shared NativeEntrance.instance without adding logic of
 * its own. Apart from checkCertExists, every method is a pack call that forwards its arguments
 * unchanged and returns the nullable ByteArray produced by the native side. Nothing here validates
 * input, sends the bytes anywhere or stores them, so the caller receives the packed result and
 * decides what to do with it.
 */
package com.daldemex.ent.cnative.api

import android.content.Context
import com.daldemex.ent.cnative.NativeEntrance
import com.daldemex.ent.cnative.constant.UsageType

object UserNativeApi {
    fun checkCertExists(ctx: Context, account: String, entName: String?, certName: String?, usageType: UsageType): Boolean {
        // Passes usageType.code rather than the enum itself, so SIGN sends 1 and ENC sends 2, and
        // the result is true only when the native status is 0.
        return NativeEntrance.instance.checkCertExists(ctx, account, entName, certName, usageType.code) == 0
    }

    fun packVerifyUserPin(ctx: Context, account: String, pin: String): ByteArray? {
        return NativeEntrance.instance.packVerifyUserPin(ctx, account, pin)
    }

    fun packInitUserPin(ctx: Context, account: String, pin: String, identifyingCode: String, sig: String): ByteArray? {
        // pin, identifyingCode and sig go through as plain strings with no checks, so an empty
        // value reaches the native side unchanged.
        return NativeEntrance.instance.packInitUserPin(ctx, account, pin, identifyingCode, sig)
    }

    fun packUpdateUserPin(ctx: Context, account: String, oldPin: String, newPin: String): ByteArray? {
        return NativeEntrance.instance.packUpdateUserPin(ctx, account, oldPin, newPin)
    }

    fun packResetUserPin(ctx: Context, account: String, pin: String, identifyingCode: String): ByteArray? {
        return NativeEntrance.instance.packResetUserPin(ctx, account, pin, identifyingCode)
    }

    fun packGetUserAssociatedInfo(ctx: Context, account: String, fields: String): ByteArray? {
        return NativeEntrance.instance.packGetUserAssociatedInfo(ctx, account, fields)
    }

    fun packUploadUserPriKey(ctx: Context, account: String): ByteArray? {
        return NativeEntrance.instance.packUploadUserPriKey(ctx, account)
    }

    fun packDeleteUserPriKey(ctx: Context, account: String): ByteArray? {
        return NativeEntrance.instance.packDeleteUserPriKey(ctx, account)
    }

    fun packGetUserConfig(ctx: Context, account: String): ByteArray? {
        return NativeEntrance.instance.packGetUserConfig(ctx, account)
    }

    fun packUpdateUserConfig(ctx: Context, account: String, key: String, value: String): ByteArray? {
        return NativeEntrance.instance.packUpdateUserConfig(ctx, account, key, value)
    }

    fun packBatchUpdateUserConfig(ctx: Context, account: String, configJson: String): ByteArray? {
        // configJson is handed over as a single string; no JSON parsing or checking happens here,
        // unlike the single key/value form in packUpdateUserConfig.
        return NativeEntrance.instance.packBatchUpdateUserConfig(ctx, account, configJson)
    }

    fun packDeleteUserConfig(ctx: Context, account: String, key: String): ByteArray? {
        return NativeEntrance.instance.packDeleteUserConfig(ctx, account, key)
    }

    fun packCheckUserDataConsistency(ctx: Context, account: String): ByteArray? {
        return NativeEntrance.instance.packCheckUserDataConsistency(ctx, account)
    }

}
