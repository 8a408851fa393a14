/*
 * Shows a web page in a WebView under a title bar with a close button. start() puts the URL, after
 * UrlConstant.adjustLocalUrl, into an intent extra that onCreate reads back. When that URL equals
 * one fixed privacy page address, a revoke button appears. Confirming its dialog asks the view
 * model to withdraw privacy agreement, and a later Success on privacyAgreeLiveData shuts the app
 * down. Links ending in .pdf open PDFActivity instead of loading in place.
 */
package com.telmelin.ent.app.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.daldemex.ent.app.core.util.Loggy
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.http.UrlConstant
import com.telmelin.ent.app.databinding.ActivityWebBinding
import com.telmelin.ent.app.viewmodel.WebViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig

import kotlinx.coroutines.delay

import kotlin.system.exitProcess

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 *@介绍  : 网页Activity
 **/
class WebActivity : MVVMActivity<WebViewModel, ActivityWebBinding>() {

    private lateinit var webUrl: String

    override fun createMVVMConfig() = MVVMConfig<WebViewModel, ActivityWebBinding>(
        R.layout.activity_web,
        8,
        getViewModel<WebViewModel>()
    )




    /**
     * URL is the extra key shared by start() and onCreate.
     */
    companion object {
        private const val URL = "url"


        /**
         * 启动
         * @param context Context
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(URL, UrlConstant.adjustLocalUrl(url))
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Confirming only calls setPrivacyAgreement(false); its outcome arrives through the
     * privacyAgreeLiveData observer set in onCreate. setCancelable(false) means the dialog closes
     * only through its two buttons.
     */
    private fun revoke() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.common_warn))
            .setMessage(getString(R.string.revoke_tip))
            .setPositiveButton(getString(R.string.common_confirm)) { _, _ ->
                baseViewModel.setPrivacyAgreement(false)
            }
            .setNegativeButton(getString(R.string.common_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is bound to this activity's lifecycle; a Failure value is ignored.
        baseViewModel.privacyAgreeLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    // On Success, after one second, every activity with this affinity is finished
                    // and the process ends with status 0.
                    baseViewModel.launch {
                        delay(1000)
                        finishAffinity()
                        exitProcess(0)
                    }
                }
                is LiveDataValue.Failure -> {

                }
            }
        }
        // A missing extra falls back to an empty string instead of null, so webUrl is always
        // initialised before use.
        webUrl = intent.getStringExtra(URL) ?: ""
        if (webUrl == "http://203.0.113.10:34026/privacy.html") {
            viewDataBinding.tvRevoke.visibility = View.VISIBLE
            // clicks within 800 ms of the previous one are ignored
            var lastRevokeClick = 0L
            viewDataBinding.tvRevoke.setOnClickListener {
                // The timestamp is updated even when a click is ignored. For example, taps at 0,
                // 500 and 1100 ms run only the first, because each gap is under 800 ms from the
                // previous tap.
                val elapsed = System.currentTimeMillis() - lastRevokeClick
                lastRevokeClick = System.currentTimeMillis()
                if (elapsed < 800L) return@setOnClickListener
                revoke()
            }
        } else {
            viewDataBinding.tvRevoke.visibility = View.GONE
        }
        viewDataBinding.webView.apply {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.builtInZoomControls = true
            loadUrl(webUrl)
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The title bar changes only when the loaded page reports a non-null title.
                    view?.title?.let { viewDataBinding.tvTitle.text = it }
                }


                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    Loggy.i("WebActivity url ==" + request?.url.toString())
                    // The match is case-sensitive on the full URL string, so "a.pdf?x=1" or ".PDF"
                    // stay in the WebView. Returning true stops the WebView loading the link,
                    // while super returns false and lets it load.
                    return if (request?.url.toString().endsWith(".pdf")) {
                        val intent = Intent(this@WebActivity, PDFActivity::class.java)
                        intent.putExtra("url", request?.url.toString())
                        intent.putExtra("isNeedDownLoad", true)
                        intent.putExtra("loadType", "url")
                        this@WebActivity.startActivity(intent)
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }
            }
        }
        // clicks within 800 ms of the previous one are ignored
        var lastCloseClick = 0L
        viewDataBinding.ivClose.setOnClickListener {
            val elapsed = System.currentTimeMillis() - lastCloseClick
            lastCloseClick = System.currentTimeMillis()
            if (elapsed < 800L) return@setOnClickListener
            // Closing first steps back through page history. Only when no history is left does the
            // activity finish with RESULT_CANCELED.
            if (viewDataBinding.webView.canGoBack()) viewDataBinding.webView.goBack()
            else {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }
}
