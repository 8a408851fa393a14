/*
 * Shows a web page full screen in a dialog that neither back nor an outside tap closes, so only
 * the page can end it. newInstance stores the URL and title as arguments, and setCallback sets who
 * hears the page. convertView loads the page with a JS bridge whose postMessage hands the message
 * to that callback and then dismisses the dialog.
 */
package com.telmelin.ent.app.widget

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.syvirex.dkdialog.base.BaseDialogFragment
import com.syvirex.dkdialog.base.ViewHolder
import com.telmelin.ent.app.R

/**
 * A protocol page in a dialog. The page tells that the user agreed by posting a message through its JS bridge
 * (window.SZCAH5.postMessage), which the callback receives.
 */
class WebDialogFragment : BaseDialogFragment() {

    interface OnWebDialogCallback {
        fun onH5MessageReceived(data: String)
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_TITLE = "title"
        const val JS_NAME = "SZCAH5"

        fun newInstance(url: String, title: String? = null) = WebDialogFragment().apply {
            arguments = bundleOf(ARG_URL to url, ARG_TITLE to title)
        }
    }

    private var callback: OnWebDialogCallback? = null

    init {
        // The time in the name gives each instance its own fragment name.
        fmName = "web_dialog_${System.currentTimeMillis()}"
        layoutId = R.layout.dialog_web
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        gravity = Gravity.CENTER
        cancelOutside = false
        isCancelable = false
    }

    fun setCallback(callback: OnWebDialogCallback): WebDialogFragment {
        this.callback = callback
        return this
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun convertView(holder: ViewHolder) {
        holder.getView<AppCompatTextView>(R.id.tv_title).text = arguments?.getString(ARG_TITLE) ?: ""
        holder.getView<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(object {
                @JavascriptInterface
                fun postMessage(data: String) {
                    // JavascriptInterface methods are called on a WebView background thread, so
                    // the callback and the dismiss are posted to the view's UI thread.
                    post {
                        callback?.onH5MessageReceived(data)
                        // Allowing state loss lets the dismiss go through even after the host has
                        // saved its state.
                        dismissAllowingStateLoss()
                    }
                }
            }, JS_NAME)
            loadUrl(arguments?.getString(ARG_URL) ?: "")
        }
    }
}
