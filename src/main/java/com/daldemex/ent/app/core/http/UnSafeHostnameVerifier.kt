package com.daldemex.ent.app.core.http

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * Used with given certificates only: the certificate itself is checked by EdaoTrustManager, the host
 * name is not.
 */
internal class UnSafeHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean = true
}
