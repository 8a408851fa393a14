/*
 * Holds a mutable license string and a device id that is generated once and then kept in private
 * shared preferences.
 */
package com.telmelin.ent.cnative.constant

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import java.util.UUID

object NativeConfig {

    private const val SP_KEY_DEVICE_ID = "szca_native_device_id"

    /**
     * 授权证书
     * TODO 请更换
    */
    @Volatile
    var license = "please set your license"

    /**
     * Uses the application context, so any Context passed in reaches the same preferences file.
     */
    @JvmStatic
    private fun getSharedPreferences(ctx: Context): SharedPreferences {
        return ctx.applicationContext.getSharedPreferences("szca_app_native_config", Context.MODE_PRIVATE);
    }

    @JvmStatic
    fun getDeviceId(ctx: Context): String {
        var value: String? = null
        val sp = getSharedPreferences(ctx)
        value = sp.getString(SP_KEY_DEVICE_ID, "")
        // Null or empty means no id is stored yet. The new id joins build fields with the current
        // time and a random UUID, and commit() writes it synchronously, so later calls return the
        // same value.
        if (value.isNullOrEmpty()) {
            value = Build.BRAND + "," + Build.DEVICE + "," + Build.DISPLAY + "," + Build.HOST + "," + Build.ID + "," + Build.MANUFACTURER + "," + Build.MODEL + "," + Build.PRODUCT + "," + Build.TAGS + "," + Build.TYPE + "," + Build.USER + "," + System.currentTimeMillis() + "," + UUID.randomUUID()
            sp.edit().putString(SP_KEY_DEVICE_ID, value).commit()
        }
        return value
    }
}
