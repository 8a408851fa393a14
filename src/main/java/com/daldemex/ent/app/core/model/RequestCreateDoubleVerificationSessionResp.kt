/*
 * Extends BaseServerResp with sessionId, expiresAt and captureUrl strings; expiresAt is kept as
 * text and is not parsed.
 */
package com.daldemex.ent.app.core.model

class RequestCreateDoubleVerificationSessionResp : BaseServerResp() {
    var sessionId: String = ""
    var expiresAt: String = ""
    var captureUrl: String = ""
}
