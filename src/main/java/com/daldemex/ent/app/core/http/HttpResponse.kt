package com.daldemex.ent.app.core.http

/**
 * Holds a response body and headers; a lookup returns a key's first value.
 */
class HttpResponse constructor(val body: ByteArray, val headers: Map<String, MutableList<String>> = emptyMap()) {

    fun getHeaderField(key: String): String? = headers[key]?.get(0)

}
