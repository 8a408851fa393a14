/*
 * Shows a PDF passed in as a base64 string by loading a bundled PDF.js viewer page into a WebView.
 * The viewer is served from the app's assets at an https address through WebViewAssetLoader, and
 * the WebView's requests are routed through that loader. The order matters: onCreate reads the
 * intent extra into dataBase, builds the WebView, and then starts loading viewer.html. When the
 * page finishes loading, onPageFinished reads dataBase again and hands it to the page's
 * openPdfBase64 function. Console output and load errors from the page go to Logcat, and load
 * errors also show as a toast.
 */
package com.telmelin.ent.app.view.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import androidx.webkit.WebViewAssetLoader
import com.google.android.material.appbar.MaterialToolbar
import com.telmelin.ent.app.R
import com.telmelin.ent.base.view.BaseActivity
import org.json.JSONObject

class PdfJsPageActivity : BaseActivity() {

    private var webView: WebView? = null
    /**
     * Holds the base64 PDF text from the "dataBase" intent extra, or null if that extra is absent;
     * onPageFinished reads it later to inject the document.
     */
    var dataBase: String? = null
    private var toolBar : MaterialToolbar ?= null
    lateinit var progress: ProgressBar
    /**
     * getData must run before openPdfFromBase64, because the dataBase!! argument throws when the
     * extra was not supplied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_js)
        getData()
        logWebViewVersion()
        setupWebView()

        // 先加载 viewer.html，base64 在 onPageFinished 里注入
        openPdfFromBase64(dataBase!!)
    }

    private fun getData(){
        dataBase = intent.getStringExtra("dataBase")
    }

    private fun logWebViewVersion() {
        // WebView.getCurrentWebViewPackage exists only from API 26 (O), so on older systems
        // packageInfo is null and the log and toast show "unknown".
        val packageInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WebView.getCurrentWebViewPackage()
            } else {
                null
            }

        val versionName = packageInfo?.versionName ?: "unknown"
        Log.i(TAG, "System WebView version=$versionName package=${packageInfo?.packageName}")
        Toast.makeText(this, "WebView: $versionName", Toast.LENGTH_LONG).show()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView = findViewById(R.id.webView)
        toolBar = findViewById(R.id.tool_bar)
        progress = findViewById(R.id.progress)
        toolBar?.setNavigationOnClickListener {
            finish()
        }
        val loader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(this))
            .build()
        webView?.setBackgroundColor(0xFFCCCCCC.toInt())

        webView?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true

            // 允许访问 content:// / file://
            allowFileAccess = true
            allowContentAccess = true

            builtInZoomControls = true
            displayZoomControls = false

            loadWithOverviewMode = true
            useWideViewPort = true

            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            // 允许从文件 URL 访问其他文件（有风险）
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = true
            cacheMode = WebSettings.LOAD_DEFAULT


        }

        // 把 JS 的 console 输出转到 Logcat
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.d(
                    TAG,
                    "JS ${consoleMessage.messageLevel()}: ${consoleMessage.message()} " +
                        "(${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})"
                )
                // Returning true marks the message as handled after it is logged.
                return true
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val uri = request.url
                // 本地拦截只命中“自身域名 + /assets/”的请求，其余请求直接放行
                return loader.shouldInterceptRequest(uri)
            }

            // 兼容旧系统
            @Deprecated("Deprecated in Java")
            override fun shouldInterceptRequest(
                view: WebView,
                url: String
            ): WebResourceResponse? {
                return loader.shouldInterceptRequest(Uri.parse(url))
            }
            // The injection waits for this callback so that openPdfBase64 is already defined by
            // the loaded viewer page when it is called.
            override fun onPageFinished(view: WebView?, url: String?) {
                progress.visibility  = View.GONE
                dataBase?.let { it1 -> injectBase64(it1) }
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                Log.e(
                    TAG,
                    "WebView error=$errorCode desc=$description url=$failingUrl"
                )
                Toast.makeText(this@PdfJsPageActivity, "Load error: $description", Toast.LENGTH_LONG).show()
            }
        }

    }

    private fun openLocalPdfUrl() {
        val pdfUrl = "https://appassets.androidplatform.net/assets/szce.pdf"
        val encoded = Uri.encode(pdfUrl)

        val targetUrl =
            "https://appassets.androidplatform.net/assets/pdfjs/viewer.html?file=$encoded"

        Log.i(TAG, "Loading URL mode: $targetUrl")
        webView?.loadUrl(targetUrl)
    }
    /**
     * The base64 argument is only measured for the log; the content itself is injected later from
     * dataBase.
     */
    private fun openPdfFromBase64(base64: String) {
        Log.i(TAG, "Loading base64 mode, length=${base64.length}")
        webView?.loadUrl("https://appassets.androidplatform.net/assets/pdfjs/viewer.html?mode=base64")
    }

    // 把 base64 注入到已加载的 viewer.html
    fun injectBase64(base64: String) {
        // JSONObject.quote wraps the text in double quotes and escapes special characters, giving
        // a valid JavaScript string literal: for abc the script becomes openPdfBase64("abc").
        val safeArg = JSONObject.quote(base64)
        val js = "openPdfBase64($safeArg)"
        // The callback receives the expression's return value serialized as JSON.
        webView?.evaluateJavascript(js) { result ->
            Log.i(TAG, "openPdfBase64 result=$result")
        }
    }

    private fun loadSamplePdfBase64(): String {
        // assets/szca.pdf
        val input = assets.open("szca.pdf")
        val bytes = input.use { it.readBytes() }
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    override fun onDestroy() {
        // The WebView is emptied and its history and child views are cleared before destroy(), and
        // all of this happens before super.onDestroy.
        webView?.apply {
            loadUrl("about:blank")
            stopLoading()
            clearHistory()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "PdfJsPageActivity"
    }
}
