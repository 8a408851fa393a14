package com.daldemex.ent.app.core.http

/**
 * Main target : definition some http constant
 */

enum class HttpContentType constructor(val type: String) {

    /**
     * Values of the Content-Type header. MULTIPART is sent with its boundary appended by the caller.
     */
    FORM("application/x-www-form-urlencoded; charset=UTF-8"),

    JSON("application/json; charset=UTF-8"),

    MULTIPART("multipart/form-data")

}
