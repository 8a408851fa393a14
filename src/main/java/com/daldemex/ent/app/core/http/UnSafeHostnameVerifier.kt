package com.daldemex.ent.app.core.http

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * Accepts every host name. The SSL params don't use it: they check the host name with the platform's
 * verifier.
 */
internal class UnSafeHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean = true
}
