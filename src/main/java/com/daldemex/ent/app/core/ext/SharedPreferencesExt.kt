/*
 * Typed helpers for SharedPreferences: open a private file named by default after the package,
 * then write or read a value. The runtime type of the value, or of the default, picks the editor
 * or getter call. Only String, Long, Int, Float and Boolean are handled; any other type throws
 * IllegalArgumentException.
 */
package com.daldemex.ent.app.core.ext

import android.content.Context
import android.content.SharedPreferences

/**
 * @des  Shared Preferences 扩展方法
 */

// 持久化文件的默认名
fun getDefaultSpFileName(context: Context): String {
    // Dots become dashes, so com.example.app gives com-example-app.
    return context.packageName.replace(".", "-")
}

fun Context.getSharedPres(fileName: String = getDefaultSpFileName(this)): SharedPreferences {
    return getSharedPreferences(fileName, Context.MODE_PRIVATE)
}

// 空白字符串会删除对应的键
fun <T : Any> SharedPreferences.put(key: String, value: T, useCommit: Boolean = false) {
    val editor = edit()
    when (value) {
        is String -> {
            if (value.isBlank()) {
                editor.remove(key)
            } else {
                editor.putString(key, value)
            }
        }
        is Long -> editor.putLong(key, value)
        is Int -> editor.putInt(key, value)
        is Float -> editor.putFloat(key, value)
        is Boolean -> editor.putBoolean(key, value)
        else -> throw IllegalArgumentException("Type Error, cannot be saved!")
    }
    if (useCommit) {
        // commit writes synchronously and returns a success flag; apply updates memory at once and
        // writes to disk in the background.
        editor.commit()
    } else {
        editor.apply()
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> SharedPreferences.get(key: String, defaultValue: T): T {
    // The default's type decides the getter, so get(key, 0) reads an Int and throws
    // ClassCastException if the key holds a Long.
    return when (defaultValue) {
        is String -> getString(key, defaultValue) as T
        is Long -> getLong(key, defaultValue) as T
        is Int -> getInt(key, defaultValue) as T
        is Float -> getFloat(key, defaultValue) as T
        is Boolean -> getBoolean(key, defaultValue) as T
        else -> throw IllegalArgumentException("Type Error, cannot be got!")
    }
}
