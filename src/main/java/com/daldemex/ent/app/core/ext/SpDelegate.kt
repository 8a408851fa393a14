/*
 * Property delegate that stores one value under fieldName, not under the property's own name.
 * Reads dispatch on the type of defaultValue and writes on the runtime type of the assigned value.
 * The preferences file is opened lazily on the first get or set.
 */
package com.daldemex.ent.app.core.ext

import android.content.Context

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * @des Preferences 属性代理
 */
class SpDelegate<T>(
    private val context: Context,
    private val fieldName: String,
    private val defaultValue: T,
    private var fileName: String = getDefaultSpFileName(context),
) : ReadWriteProperty<Any?, T> {
    private val prefs by lazy { context.getSharedPreferences(fileName, Context.MODE_PRIVATE) }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return findPreference(fieldName, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(fieldName, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <U> findPreference(name: String, default: U): U = with(prefs) {
        // The elvis fallbacks only satisfy the non-null parameters, since in each branch the cast
        // succeeds. For String, a stored null is returned as an empty string because of orEmpty.
        val value = when (default) {
            is Long -> getLong(name, default as? Long ?: 0L)
            is String -> getString(name, default as? String).orEmpty()
            is Int -> getInt(name, default as? Int ?: 0)
            is Boolean -> getBoolean(name, default as? Boolean ?: false)
            is Float -> getFloat(name, default as? Float ?: 0f)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }
        // U is erased, so this cast does no runtime check; a type mismatch only shows up where the
        // caller uses the value.
        value as U
    }

    // null 或空白字符串会删除对应的键
    private fun <U> putPreference(name: String, value: U) = with(prefs.edit()) {
        // With a nullable T, assigning null removes the key. apply runs only after a branch
        // succeeds, so an unsupported type throws before anything is written.
        when (value) {
            null -> remove(name)
            is Long -> putLong(name, value)
            is String -> {
                if (value.isNullOrBlank()) {
                    remove(name)
                } else {
                    putString(name, value)
                }
            }
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }.apply()
    }
}
