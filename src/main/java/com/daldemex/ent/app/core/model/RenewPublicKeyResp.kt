/*
 * Extends BaseServerResp with four string fields, each empty by default.
 */
package com.daldemex.ent.app.core.model

class RenewPublicKeyResp : BaseServerResp() {
    var signR: String = ""
    var syncPublicKeyR: String = ""
    var signRR: String = ""
    var publicKey: String = ""
}
