/*
 * Exercises CoreHttpClient against a JDK HttpServer on a free loopback port that answers each
 * request with its method, content type, query and body joined by bars. Tests compare that echo to
 * see how post and postForm build requests, which CoreException codes a bad status and a missing
 * server give, and that the SSL params from createSSLParams still refuse a pinned certificate for
 * another host name. The server starts when each test instance is built, and stop shuts it down
 * after each test.
 */
package com.daldemex.ent.app.core.http

import com.telmelin.ent.AppTest
import com.daldemex.ent.app.core.model.CoreException
import com.sun.net.httpserver.HttpServer
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.CertificateAuthority
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.cert.CertificateFactory
import java.util.Base64
import javax.net.ssl.SSLSession

@RunWith(RobolectricTestRunner::class)
class CoreHttpClientTest : AppTest() {
    /**
     * Port 0 lets the system pick a free port, which base reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // echoes the method, content type, query and body; /missing answers 404
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            val status = if (exchange.requestURI.path == "/missing") 404 else 200
            val answer = "${exchange.requestMethod}|${exchange.requestHeaders.getFirst("Content-Type")}|" +
                    "${exchange.requestURI.query}|${String(body)}"
            // The length sent is the byte count of the answer, so non-ASCII text in a body still
            // arrives whole.
            exchange.sendResponseHeaders(status, answer.toByteArray().size.toLong())
            exchange.responseBody.use { it.write(answer.toByteArray()) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}/"
    private val client = CoreHttpClient()

    @After
    fun stop() = server.stop(0)

    @Test
    fun postSendsJsonByDefaultAndParamsInTheQuery() {
        // With no content type given, post sends JSON, and the params map lands in the query as
        // fmt=mp4, not in the body.
        val resp = client.post(base + "v2/szca/x", """{"a":1}""".toByteArray(), params = mapOf("fmt" to "mp4"))
        assertEquals("POST|application/json; charset=UTF-8|fmt=mp4|{\"a\":1}", String(resp.body))
    }

    @Test
    fun postFormSendsTheFormEncoded() {
        val resp = client.postForm(base + "form", mapOf("name" to "a b"))
        // The query prints as null because the URL has none, and the space in "a b" is
        // form-encoded as a plus sign.
        assertEquals("POST|application/x-www-form-urlencoded; charset=UTF-8|null|name=a+b", String(resp.body))
    }

    @Test
    fun nonSuccessStatusGives6710005AndNoServerGives6710004() {
        val notFound = runCatching { client.get(base + "missing") }.exceptionOrNull() as CoreException
        assertEquals(6710005, notFound.code)
        // Once the server is stopped, nothing answers on its port, and the 2000 timeout bounds the
        // wait for the second call.
        server.stop(0)
        val down = runCatching { client.get(base + "state", timeout = 2000) }.exceptionOrNull() as CoreException
        assertEquals(6710004, down.code)
    }

    @Test
    fun pinnedCertificatesStillHaveTheHostNameChecked() {
        val key = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().public
        // A fresh 1024-bit RSA key is certified for CN=a.example, and the first part of the result
        // is decoded from Base64 to DER bytes.
        val der = Base64.getDecoder().decode(CertificateAuthority().certificate(X500Name("CN=a.example"), SubjectPublicKeyInfo.getInstance(key.encoded), 1).first)
        // The DER bytes are given as the pinned certificate.
        val params = createSSLParams(null, null, der.inputStream())
        val cert = CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream())
        // The proxy session answers only getPeerCertificates, with the pinned certificate, and
        // returns null for every other method.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSLSession::class.java)) { _, method, _ ->
            if (method.name == "getPeerCertificates") arrayOf(cert) else null
        } as SSLSession
        // Even with the pinned certificate as the peer, the verifier must refuse b.example because
        // the name on the certificate is a.example.
        assertFalse(params.hostnameVerifier.verify("b.example", session))
    }
}
