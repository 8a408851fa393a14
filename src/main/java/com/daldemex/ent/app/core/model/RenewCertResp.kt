/*
 * Extends BaseServerResp with one certData string, empty by default.
 */
package com.daldemex.ent.app.core.model

class RenewCertResp : BaseServerResp() {
    var certData: String = ""
}
