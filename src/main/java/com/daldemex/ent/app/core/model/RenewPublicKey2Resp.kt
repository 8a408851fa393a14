/*
 * Extends BaseServerResp with syncPublicKeyT and signT strings, both empty by default.
 */
package com.daldemex.ent.app.core.model

class RenewPublicKey2Resp : BaseServerResp() {
    var syncPublicKeyT: String = ""
    var signT: String = ""
}
