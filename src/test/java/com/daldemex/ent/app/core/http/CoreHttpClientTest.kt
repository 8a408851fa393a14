package com.daldemex.ent.app.core.http

import com.telmelin.ent.AppTest
import com.daldemex.ent.app.core.model.CoreException
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class CoreHttpClientTest : AppTest() {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // echoes the method, content type, query and body; /missing answers 404
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            val status = if (exchange.requestURI.path == "/missing") 404 else 200
            val answer = "${exchange.requestMethod}|${exchange.requestHeaders.getFirst("Content-Type")}|" +
                    "${exchange.requestURI.query}|${String(body)}"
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
        val resp = client.post(base + "v2/szca/x", """{"a":1}""".toByteArray(), params = mapOf("fmt" to "mp4"))
        assertEquals("POST|application/json; charset=UTF-8|fmt=mp4|{\"a\":1}", String(resp.body))
    }

    @Test
    fun postFormSendsTheFormEncoded() {
        val resp = client.postForm(base + "form", mapOf("name" to "a b"))
        assertEquals("POST|application/x-www-form-urlencoded; charset=UTF-8|null|name=a+b", String(resp.body))
    }

    @Test
    fun nonSuccessStatusGives6710005AndNoServerGives6710004() {
        val notFound = runCatching { client.get(base + "missing") }.exceptionOrNull() as CoreException
        assertEquals(6710005, notFound.code)
        server.stop(0)
        val down = runCatching { client.get(base + "state", timeout = 2000) }.exceptionOrNull() as CoreException
        assertEquals(6710004, down.code)
    }
}
