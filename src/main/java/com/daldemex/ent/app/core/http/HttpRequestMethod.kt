package com.daldemex.ent.app.core.http

/**
 * Main target : definition some http constant
 */

enum class HttpRequestMethod {

    /**
     * The names are sent as-is as the HTTP request method.
     */
    GET, POST

}
