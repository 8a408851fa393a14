/*
 * Sends blocking GET and POST requests over HttpURLConnection and returns the whole response body
 * with its headers. get, postForm and post each prepare a URL, headers and body and pass them to
 * request. request opens an HTTPS connection with the client's SSL settings, or a plain one,
 * writes the body, requires a 2xx status and reads the stream to the end. Non-2xx codes surface as
 * a CoreException with HTTP_RESP_ERROR, and other exceptions become NETWORK_ERROR. Streams and the
 * connection are closed in finally on every path.
 */
package com.daldemex.ent.app.core.http

import android.net.Uri
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.util.Loggy
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection

class CoreHttpClient {

    private val TAG = "CoreHttpClient"

    /**
     * Used for both the connect and read timeouts, in milliseconds: 120 * 1000 is two minutes.
     */
    private val DEFAULT_TIMEOUT = 120 * 1000

    /**
     * Built once per client with no client key and no certificates, so HTTPS relies on the
     * platform trust store. An AssertionError thrown there fails construction of the client.
     */
    private val sslParams = createSSLParams()

    /**
     * Each param is appended to the query string by Uri.Builder, which encodes it. An empty map
     * leaves the URL unchanged.
     */
    fun get(url: String, params: Map<String, String> = emptyMap(), headers: Map<String, String> = emptyMap(), timeout: Int = DEFAULT_TIMEOUT): HttpResponse {
        return request(appendParamsToUrl(url, params), headers, timeout = timeout)
    }

    fun postForm(url: String, form: Map<String, String> = emptyMap(), headers: HashMap<String, String> = HashMap(), timeout: Int = DEFAULT_TIMEOUT): HttpResponse {

        // This changes the caller's map: any Content-Type the caller set is replaced by the form
        // type.
        headers.remove(HttpHeaderField.CONTENT_TYPE.field)
        headers[HttpHeaderField.CONTENT_TYPE.field] = HttpContentType.FORM.type
        // The body is key=value pairs joined by '&', so {a=1, b=x y} becomes a=1&b=x+y.
        return request(url,
                headers,
                method = HttpRequestMethod.POST,
                data = paramsToQueryString(form).toByteArray(),
                timeout = timeout)
    }

    /**
     * Sends raw bytes. If headers has no Content-Type, request sets the JSON type.
     */
    fun post(url: String, data: ByteArray, headers: Map<String, String> = emptyMap(), params: Map<String, String> = emptyMap(), timeout: Int = DEFAULT_TIMEOUT): HttpResponse {
        val newUrl = if (params.isNotEmpty()) appendParamsToUrl(url, params) else url
        return request(newUrl, headers, HttpRequestMethod.POST, data, timeout)
    }

    private fun request(url: String,
                        headers: Map<String, String> = emptyMap(),
                        method: HttpRequestMethod = HttpRequestMethod.GET,
                        data: ByteArray? = null,
                        timeout: Int): HttpResponse {
        // The scheme test ignores case, so a URL starting with HTTPS also gets the client's SSL
        // settings.
        val httpConn = if (isHttps(url)) createHttpsConnection(url) else createHttpConnection(url)
        httpConn.connectTimeout = timeout
        httpConn.readTimeout = timeout
        httpConn.requestMethod = method.name
        fillHeaders(httpConn, headers)

        if (HttpRequestMethod.POST == method) {
            // Sets JSON as the body type only when the caller supplied none. doOutput must be true
            // before the body stream can be written after connect.
            if (!headers.containsKey(HttpHeaderField.CONTENT_TYPE.field)) {
                httpConn.setRequestProperty(HttpHeaderField.CONTENT_TYPE.field, HttpContentType.JSON.type)
            }
            httpConn.doInput = true
            httpConn.doOutput = true
        }

        Loggy.d("https", "===request=== url:$url" + "\nparam:${data?.let { String(data) } ?: ""}" + "\nheader:${headers.entries}")

        var output: OutputStream? = null

        val buffer = ByteArray(1024)
        var input: InputStream? = null
        var byteout: ByteArrayOutputStream? = null
        try {
            httpConn.connect()
            // A POST with null data sends no body.
            if (HttpRequestMethod.POST == method && null != data) {
                output = httpConn.outputStream
                output.write(data)
                output.flush()
            }
            val responseCode = httpConn.responseCode
            // Any final status outside 200..299, such as 404 or 500, throws before the body is
            // read.
            if (!isSuccessfulResp(responseCode)) {
                throw CoreException(CoreErrorCode.HTTP_RESP_ERROR, "HTTP响应码为$responseCode")
            }
            input = httpConn.inputStream
            byteout = ByteArrayOutputStream()
            var length: Int
            // read returns -1 at end of stream, and each pass of the loop copies a chunk of up to
            // 1024 bytes.
            length = input.read(buffer, 0, 1024)
            while (length > 0) {
                byteout.write(buffer, 0, length)
                length = input.read(buffer, 0, 1024)
            }
            Loggy.d("https", "===response=== url:$url" + "\nresult:${String(byteout.toByteArray())}")

            return HttpResponse(byteout.toByteArray(), httpConn.headerFields)

        } catch (e: Exception) {
            // Rethrown as is, so the status-code error is not turned into a generic network error.
            if (e is CoreException) throw e
            Loggy.d("https", "===Exception=== url:$url" + "\nException:${e.message}")
            Loggy.d("request Exception " + e.message)
            throw CoreException(CoreErrorCode.NETWORK_ERROR, "网络错误")
        } finally {
            // Runs after the HttpResponse has its own byte copy, so closing the streams does not
            // affect the returned body.
            input?.close()
            output?.close()
            byteout?.close()
            httpConn.disconnect()
        }
    }

    private fun createHttpConnection(urlStr: String): HttpURLConnection {
        val connection = URL(urlStr).openConnection() as HttpURLConnection
        connection.useCaches = false
        connection.setRequestProperty(HttpHeaderField.CONNECTION.field, "Keep-Alive")
        connection.setRequestProperty(HttpHeaderField.CHARSET.field, Charsets.UTF_8.name())
        return connection
    }

    private fun createHttpsConnection(url: String): HttpsURLConnection {
        // Guards direct calls; request only reaches this after isHttps passes.
        if (!url.startsWith("https", true)) {
            throw IllegalArgumentException("url must start with 'https'")
        }
        // The cast holds because openConnection returns an HttpsURLConnection for https URLs.
        val httpsConn = createHttpConnection(url) as HttpsURLConnection
        httpsConn.sslSocketFactory = sslParams.sslSocketFactory
        httpsConn.hostnameVerifier = sslParams.hostnameVerifier
        return httpsConn
    }

    private fun isHttps(url: String) = url.startsWith("https", true)

    /**
     * Keeps any query already in url and appends each pair after it.
     */
    private fun appendParamsToUrl(url: String, params: Map<String, String>): String {
        if (params.isEmpty()) return url
        val uriBuilder = Uri.parse(url).buildUpon()
        params.entries.forEach {
            uriBuilder.appendQueryParameter(it.key, it.value)
        }
        return uriBuilder.build().toString()
    }

    private fun paramsToQueryString(params: Map<String, String>): String {
        if (params.isEmpty()) return ""
        val sb = StringBuilder()
        for ((key, value) in params) {
            sb.append(URLEncoder.encode(key, Charsets.UTF_8.name())).append("=")
                    .append(URLEncoder.encode(value, Charsets.UTF_8.name())).append("&")
        }
        // Drops the trailing '&' that the loop leaves, so {a=1} gives a=1.
        return sb.substring(0, sb.length - 1)
    }

    private fun fillHeaders(connection: HttpURLConnection, headers: Map<String, String>) {
        if (headers.isNotEmpty()) {
            headers.entries.forEach {
                connection.setRequestProperty(it.key, it.value)
            }
        }
    }

    private fun isSuccessfulResp(respCode: Int) = respCode in 200..299

}
