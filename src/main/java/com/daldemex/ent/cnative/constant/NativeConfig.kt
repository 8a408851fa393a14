/*
 * Holds a global license string and a device id that persists per install in private
 * SharedPreferences.
 */
package com.daldemex.ent.cnative.constant

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import java.util.UUID

/**
 * 配置
 */
object NativeConfig {
    private const val SP_KEY_DEVICE_ID = "szca_native_device_id"

    @Volatile
    var license: String = "please set your license"

    @JvmStatic
    @SuppressLint("CommitPrefEdits", "ApplySharedPref")
    fun getDeviceId(ctx: Context): String {
        val sp = getSharedPreferences(ctx)
        var result = sp.getString(SP_KEY_DEVICE_ID, "")
        // The value is built only once, and the current time and random UUID make two installs on
        // identical devices differ.
        if (result.isNullOrEmpty()) {
            result = (Build.BRAND + ","
                    + Build.DEVICE + ","
                    + Build.DISPLAY + ","
                    + Build.HOST + ","
                    + Build.ID + ","
                    + Build.MANUFACTURER + ","
                    + Build.MODEL + ","
                    + Build.PRODUCT + ","
                    + Build.TAGS + ","
                    + Build.TYPE + ","
                    + Build.USER + ","
                    + System.currentTimeMillis() + ","
                    + UUID.randomUUID())
            // commit() writes synchronously, so the id is stored before it is returned; clearing
            // app data produces a new one.
            sp.edit().putString(SP_KEY_DEVICE_ID, result).commit()
        }
        return result
    }

    @JvmStatic
    private fun getSharedPreferences(ctx: Context): SharedPreferences {
        return ctx.applicationContext.getSharedPreferences("szca_app_native_config", Context.MODE_PRIVATE)
    }
}
