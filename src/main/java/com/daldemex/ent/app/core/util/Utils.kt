/*
 * Small shared helpers: run a block while swallowing any Throwable, build an account key, and make
 * random UUID strings.
 */
package com.daldemex.ent.app.core.util

import java.util.UUID

fun catchAndIgnore(block: () -> Unit) {
    try {
        block()
    } catch (throwable: Throwable) {
        // 忽略所有异常
    }
}

fun getAccountKey(account: String, serverName: String): String {
    // Server name first, then account, joined by a bar: server "s1" and account "bob" give
    // "s1|bob".
    return "$serverName|$account"
}

/**
 * 生成随机UUID字符串
 */
fun generateKey(): String {
    return UUID.randomUUID().toString()
}
