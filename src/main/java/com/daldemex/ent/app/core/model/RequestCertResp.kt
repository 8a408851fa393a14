/*
 * Extends BaseServerResp with certData and owner strings, both empty by default.
 */
package com.daldemex.ent.app.core.model

class RequestCertResp : BaseServerResp() {
    var certData: String = ""
    var owner: String = ""
}
