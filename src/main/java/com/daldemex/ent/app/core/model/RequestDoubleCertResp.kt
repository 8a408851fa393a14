/*
 * Response for a double certificate: sign and enc certificates, encrypted session and key data,
 * algorithm and owner, all empty by default.
 */
package com.daldemex.ent.app.core.model

class RequestDoubleCertResp : BaseServerResp() {
    var signCertData = ""
    var encCertData = ""
    var symmAlgo = ""
    var encryptedSessionKey = ""
    var encEncryptedPrivateKey = ""
    var encEncryptedPublicKey = ""
    var owner = ""
}
