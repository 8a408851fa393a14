/*
 * Signed PDF response: pdfData starts empty and uid may stay null.
 */
package com.daldemex.ent.app.core.model

class SignPdfAuthFileResp : BaseServerResp() {
    var uid: String? = null
    var pdfData = ""
}
