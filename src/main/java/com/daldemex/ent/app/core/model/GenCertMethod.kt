/*
 * String names for two certificate generation methods, PKCS12 or request.
 */
package com.daldemex.ent.app.core.model

object GenCertMethod {
    /**
     * PKCS12 证书
     */
    const val P12_CERT = "p12Cert"
    /**
     * 证书申请
     */
    const val CERT_REQUEST = "certRequest"
}
