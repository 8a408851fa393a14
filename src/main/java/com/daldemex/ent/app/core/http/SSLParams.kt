package com.daldemex.ent.app.core.http

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * Bundles the socket factory, trust manager and hostname verifier that createSSLParams builds for
 * HTTPS connections.
 */
class SSLParams constructor(val sslSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager, val hostnameVerifier: HostnameVerifier)
