/*
 * Server feature settings. By default every flag is off, registration uses an auth code and
 * certificates use RSA.
 */
package com.daldemex.ent.app.core.model

import com.telmelin.ent.cnative.constant.CertAlgo

class ServerConfig {
    var certRenewVersion = false
    var useSynergyCert = false
    var useDoubleCert = false
    var registerMethod = RegisterMethod.AUTH_CODE
    var certAlgo = CertAlgo.RSA
    var supportKeyCloudStorage = false
}
