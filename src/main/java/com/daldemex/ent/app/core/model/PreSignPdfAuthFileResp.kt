/*
 * Extends BaseServerResp with uid and hashData strings, both empty by default.
 */
package com.daldemex.ent.app.core.model

class PreSignPdfAuthFileResp : BaseServerResp() {
    var uid: String = ""
    var hashData: String = ""
}
