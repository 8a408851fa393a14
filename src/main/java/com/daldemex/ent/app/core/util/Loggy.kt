/*
 * Each one-argument method forwards to its tagged overload with the TAG default, and every tagged
 * overload has an empty body, so no call emits anything.
 */
package com.daldemex.ent.app.core.util

/**
 * 所有日志的统一出口（当前不输出任何日志）
 */
object Loggy {
    private const val TAG = "app-core"
    fun d(s: String) {
        d(TAG, s)
    }

    fun i(s: String) {
        i(TAG, s)
    }

    fun w(s: String) {
        w(TAG, s)
    }

    fun e(s: String) {
        e(TAG, s)
    }

    fun d(tag: String, s: String) {
    }

    fun i(tag: String, s: String) {
    }

    fun w(tag: String, s: String) {
    }

    fun e(tag: String, s: String) {
    }
}
