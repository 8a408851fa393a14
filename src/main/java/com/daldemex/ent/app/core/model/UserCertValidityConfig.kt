/*
 * Mutable certificate settings that default to a single cert, no synergy cert, RSA and sha1.
 */
package com.daldemex.ent.app.core.model

import com.telmelin.ent.cnative.constant.CertAlgo

class UserCertValidityConfig {
    var useDoubleCert: Boolean = false
    var useSynergyCert: Boolean = false
    var certAlgo: CertAlgo = CertAlgo.RSA
    var hashAlgo: String = "sha1"
}
