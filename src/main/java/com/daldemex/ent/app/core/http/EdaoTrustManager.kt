/*
 * Wraps an optional X509TrustManager and forwards client and server certificate checks to it. The
 * accepted-issuer list comes from the wrapped manager, or is an empty array when none was given,
 * so callers never receive null.
 */
package com.daldemex.ent.app.core.http

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Trusts what the trust manager of the given certificates trusts.
 */
internal class EdaoTrustManager(private val trustManager: X509TrustManager?) : X509TrustManager {

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        trustManager?.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        trustManager!!.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = trustManager?.acceptedIssuers ?: arrayOf()
}
