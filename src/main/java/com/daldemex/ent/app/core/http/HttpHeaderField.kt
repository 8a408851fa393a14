/*
 * Names the HTTP request headers the client sets, each constant holding the exact header text.
 */
package com.daldemex.ent.app.core.http

/**
 * Main target : definition some http constant
 */

enum class HttpHeaderField constructor(val field: String) {

    CONTENT_TYPE("Content-Type"),

    ACCEPT("Accept"),

    CONTENT_ENCODING("Content-Encoding"),

    CONTENT_TRANSFER_ENCODING("Content-Transfer-Encoding"),

    CONNECTION("Connection"),

    CHARSET("Charset")

}
