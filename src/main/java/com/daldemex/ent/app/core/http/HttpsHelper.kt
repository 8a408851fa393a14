/*
 * Builds the TLS socket factory, trust manager and hostname verifier used by HTTPS connections.
 * createSSLParams loads an optional BKS client key store and optional X.509 certificates into
 * separate managers. Certificates that are supplied are wrapped in EdaoTrustManager; without them,
 * the first X509 trust manager from the platform default factory is used. Both managers go into
 * one TLS SSLContext, and the results are returned together as SSLParams.
 */
package com.daldemex.ent.app.core.http

import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

internal fun createSSLParams(): SSLParams = createSSLParams(null, null)

/**
 * bksFile and pwd must both be non-null for a client key to be used, and each cert stream is
 * closed once it is read. Any exception becomes an AssertionError.
 */
internal fun createSSLParams(bksFile: InputStream?, pwd: String?, vararg certs: InputStream): SSLParams {
    try {
        val keyManager = prepareKeyManagers(bksFile, pwd)
        val trustManager = prepareTrustManager(*certs)
        val x509TrustManager: X509TrustManager = if (trustManager != null) {
            EdaoTrustManager(chooseTrustManager(trustManager))
        } else {
            // no pinned certificates: use the platform's default trust store
            val defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            defaultFactory.init(null as KeyStore?)
            // The !! relies on the default factory offering an X509 trust manager.
            chooseTrustManager(defaultFactory.trustManagers)!!
        }
        // The host name is checked with or without pinned certificates.
        val hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

        val sslContext = SSLContext.getInstance("TLS")
        // A null SecureRandom lets the provider choose its default source.
        sslContext.init(keyManager, arrayOf<TrustManager>(x509TrustManager), null)
        val socketFactory = sslContext.socketFactory
        return SSLParams(socketFactory, x509TrustManager, hostnameVerifier)
    } catch (e: Exception) {
        throw AssertionError(e)
    }

}

/**
 * Returns the first X509TrustManager in array order, or null if there is none.
 */
internal fun chooseTrustManager(trustManagers: Array<TrustManager>): X509TrustManager? {
    var t: TrustManager? = null
    for (trustManager in trustManagers) {
        if (trustManager is X509TrustManager) {
            t = trustManager
            break
        }
    }
    return t as? X509TrustManager
}

/**
 * Returns null unless both arguments are given. A load failure, such as a wrong password, also
 * yields null.
 */
private fun prepareKeyManagers(bksFile: InputStream?, pwd: String?): Array<KeyManager>? {
    var keyManagers: Array<KeyManager>? = null
    if (bksFile != null && pwd != null) {
        try {
            val clientKeyStore = KeyStore.getInstance("BKS")
            clientKeyStore.load(bksFile, pwd.toCharArray())
            val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keyManagerFactory.init(clientKeyStore, pwd.toCharArray())
            keyManagers = keyManagerFactory.keyManagers
        } catch (e: Exception) {
        }
    }
    return keyManagers
}

private fun prepareTrustManager(vararg certs: InputStream): Array<TrustManager>? {
    if (certs.isEmpty()) {
        return null
    }

    try {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // load(null) creates an empty store to receive the certificates.
        keyStore.load(null)
        var index = 0
        for (certStream in certs) {
            // Aliases follow stream order, so three certs are stored as "0", "1" and "2".
            val certificateAlias = index++.toString()
            val certificate = certificateFactory.generateCertificate(certStream)
            keyStore.setCertificateEntry(certificateAlias, certificate)

            try {
                certStream.close()
            } catch (e: IOException) {
            }

        }
        // The factory is initialised only with the certificates added above.
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)
        return trustManagerFactory.trustManagers
    } catch (e: Exception) {
    }

    // Reached when any step above throws, and the caller then treats it the same as having no
    // certificates.
    return null
}
