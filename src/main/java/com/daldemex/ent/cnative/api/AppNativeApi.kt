/*
 * Gives readable names to four NativeEntrance members for app-level setup; each is a one-line
 * pass-through that returns the native result unchanged, with no checks, caching or call order of
 * its own.
 */
package com.daldemex.ent.cnative.api

import android.content.Context

import com.daldemex.ent.cnative.NativeEntrance

object AppNativeApi {
    fun getDeviceIdHash(ctx: Context): ByteArray {
        return NativeEntrance.dk(ctx)
    }

    fun verifyLicense(ctx: Context, license: String): Boolean {
        return NativeEntrance.zzz(ctx, license)
    }

    fun createSdkConfig(ctx: Context): Boolean {
        return NativeEntrance.zz(ctx)
    }

    fun setSdkConfig(ctx: Context, key: String, value: String): Boolean {
        return NativeEntrance.ch(ctx, key, value)
    }
}
