/*
 * Full-screen bottom dialog that loads a bundled privacy page into a WebView and reports Agree or
 * Disagree to a PrivacyDialogListener. The listener is either set by the caller or, in onCreate,
 * taken from a host context that implements the interface. Button taps, cancellation and
 * destruction all pass through onPrivacyDialogAction. That method nulls the listener after calling
 * it, so only the first outcome is delivered.
 */
package com.telmelin.ent.app.widget

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatButton
import com.syvirex.dkdialog.base.BaseDialogFragment
import com.syvirex.dkdialog.base.ViewHolder
import com.telmelin.ent.app.R
import com.telmelin.ent.app.util.DialogUtils

class PrivacyDialogFragment : BaseDialogFragment() {

    var privacyListener: PrivacyDialogListener? = null

    init {
        // The timestamp gives each instance a distinct name.
        fmName = "privacy_dialog_${System.currentTimeMillis()}"
        this.layoutId = R.layout.dialog_privacy
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.gravity = Gravity.BOTTOM or Gravity.FILL
        this.cancelOutside = false
    }

    override fun convertView(holder: ViewHolder) {
        // The navigation-bar spacer is sized only on API 35 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            setNavigationBarHeight(holder.getView(R.id.mainNavigationBarPaddingId))
        }
        holder.getView<WebView>(R.id.tv_privacy).loadUrl("file:///android_asset/privacy.html")
        holder.getView<AppCompatButton>(R.id.btn_agree).setOnClickListener {
            onPrivacyDialogAction(PrivacyDialogAction.Agree)
            dismiss()
        }
        holder.getView<AppCompatButton>(R.id.btn_disagree).setOnClickListener {
            onPrivacyDialogAction(PrivacyDialogAction.Disagree)
            dismiss()
        }
    }

    fun setNavigationBarHeight(view: View) {
        val layoutParams = view.layoutParams
        layoutParams.height = DialogUtils.getHeight(view.context)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onPrivacyDialogAction(PrivacyDialogAction.Disagree)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A listener set by the caller takes precedence over the host context.
        if (privacyListener == null && context is PrivacyDialogListener) {
            privacyListener = context as PrivacyDialogListener
        }
    }

    override fun onDestroy() {
        // Closing without a choice counts as Disagree. If a button already reported a choice, the
        // listener is null and nothing is sent.
        onPrivacyDialogAction(PrivacyDialogAction.Disagree)
        super.onDestroy()
    }

    private fun onPrivacyDialogAction(privacyDialogAction: PrivacyDialogAction) {
        // Clearing the listener right after the call turns every later action into a no-op, so the
        // listener hears at most one outcome per dialog.
        privacyListener?.onPrivacyAction(privacyDialogAction, this)
        privacyListener = null
    }
}
