/*
 * Extends BaseServerResp with a string payload, an Int timestamp and a Long expiry, all zero or
 * empty by default.
 */
package com.daldemex.ent.app.core.model

class GetQRCodeResp : BaseServerResp() {
    var data: String = ""
    var timestamp: Int = 0
    var expireAsMillis: Long = 0L
}
