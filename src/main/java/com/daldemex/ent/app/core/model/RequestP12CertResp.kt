/*
 * Response for a P12 certificate; the strings start empty and the timestamp starts at zero.
 */
package com.daldemex.ent.app.core.model

class RequestP12CertResp : BaseServerResp() {
    var timestamp: Long = 0
    var encPassword = ""
    var random = ""
    var p12Data = ""
    var publicKeyData = ""
}
