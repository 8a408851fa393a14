/*
 * Renders a Base64-encoded PDF from the dataBase intent extra inside a WebView running the PDF.js
 * viewer page bundled in assets. onCreate reads the extra, configures the WebView with a
 * JavaScript bridge, then loads the viewer page. Once the page finishes loading, the Base64 text
 * is pushed into it in 256 KiB pieces through chained evaluateJavascript calls. Events the page
 * sends through PdfBridge set the toolbar title to a page count or a failure message.
 */
package com.telmelin.ent.app.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.google.android.material.appbar.MaterialToolbar
import com.telmelin.ent.app.R
import com.telmelin.ent.base.view.BaseActivity

class PdfJsActivity : BaseActivity() {

    private var webView: WebView? = null
    private var toolBar: MaterialToolbar? = null
    private var dataBase: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_js)

        getData()
        setupWebView()
        openPdf()
    }

    private fun getData() {
        dataBase = intent.getStringExtra("dataBase")
    }

    inner class PdfBridge {

        @JavascriptInterface
        fun onEvent(type: String, message: String) {
            // JavaScript interface methods are called off the main thread, so view updates are
            // posted with runOnUiThread.
            runOnUiThread {
                // Event types other than loaded and error are ignored.
                when (type) {
                    "loaded" -> {
                        // A non-numeric message shows 0 pages instead of throwing.
                        val pageCount = message.toIntOrNull() ?: 0
                        toolBar?.title = getString(R.string.page_info, pageCount)
                    }

                    "error" -> {
                        toolBar?.title = getString(R.string.load_failed)
                        Toast.makeText(this@PdfJsActivity, "PDF.js 渲染失败: $message", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView = findViewById(R.id.webView)
        toolBar = findViewById(R.id.tool_bar)

        webView?.settings?.apply {
            javaScriptEnabled = true

            // 允许访问本地文件和 assets
            allowFileAccess = true
            allowContentAccess = true
            domStorageEnabled = true

            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

            // 提升 PDF 渲染体验
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true

            // 不使用缓存
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        webView?.webChromeClient = WebChromeClient()
        // Page scripts see this as window.PdfBridge; it has to be added before openPdf loads the
        // viewer page.
        webView?.addJavascriptInterface(PdfBridge(), "PdfBridge")
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Injection waits for the viewer page so that its window functions exist.
                injectPdfBase64InChunks()
            }
        }

        toolBar?.setNavigationOnClickListener {
            finish()
        }
    }

    private fun openPdf() {
        try {
            toolBar?.title = getString(R.string.loading)
            webView?.loadUrl("file:///android_asset/pdfjs/viewer.html")
        } catch (e: Exception) {
            e.printStackTrace()
            toolBar?.title = getString(R.string.load_failed)
            Toast.makeText(this, "无法加载，请确认已放入 assets 目录", Toast.LENGTH_LONG).show()
        }
    }

    private fun injectPdfBase64InChunks() {
        // Without the extra nothing is sent, and the title stays at the loading text.
        val base64 = dataBase ?: return
        val chunkSize = 256 * 1024
        // Example: a 600,000-character string yields chunks of 262,144, 262,144 and 75,712
        // characters.
        val chunks = base64.chunked(chunkSize)

        // 逐块传入页面：先重置，再依次追加，最后通知结束
        fun runStep(index: Int) {
            // Each step starts only from the previous call's callback, so reset, appends and
            // finish reach the page strictly in order; with 3 chunks, index 0 resets, 1–3 append
            // chunks 0–2 and 4 finishes.
            when (index) {
                0 -> webView?.evaluateJavascript("window.resetPdfChunks();") { runStep(1) }
                in 1..chunks.size -> {
                    // Escaping backslashes and single quotes keeps the chunk a valid single-quoted
                    // JavaScript string literal.
                    val escaped = chunks[index - 1]
                        .replace("\\", "\\\\")
                        .replace("'", "\\'")
                    webView?.evaluateJavascript("window.appendPdfChunk('$escaped');") { runStep(index + 1) }
                }

                else -> webView?.evaluateJavascript("window.finishPdfChunks();", null)
            }
        }

        runStep(0)
    }

    override fun onDestroy() {
        // The WebView is cleared and destroyed before super.onDestroy runs.
        webView?.apply {
            loadUrl("about:blank")
            stopLoading()
            clearHistory()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }
}
