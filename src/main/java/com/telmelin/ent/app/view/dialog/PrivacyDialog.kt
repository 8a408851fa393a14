/*
 * Shows a bottom-anchored dialog that loads a web page and turns the agree button on once that
 * page has been scrolled to its bottom. Pressing the button closes the dialog and then runs the
 * caller's block.
 */
package com.telmelin.ent.app.view.dialog

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.Gravity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.telmelin.ent.app.R
import com.telmelin.ent.base.util.showViewDialog
import kotlin.math.abs

fun Activity.showProtectDialog(
    title: String,
    contentUrl: String,
    block: () -> Unit
): Dialog {
    val dlg = showViewDialog(R.layout.dialog_persion_privacy) {
    }
    val tvTitle: TextView = dlg.findViewById(R.id.tv_title)
    val close: ImageView = dlg.findViewById(R.id.close)
    val tvPrivacy: WebView = dlg.findViewById(R.id.tv_privacyWb)
    val btnAgree: MaterialButton = dlg.findViewById(R.id.btn_agree)
    tvTitle.text = title
    tvPrivacy.loadUrl(contentUrl)
    close.setOnClickListener {
        dlg.dismiss()
    }
    tvPrivacy.setOnScrollChangeListener { _, _, _, _, _ ->
        //scale 内容相对于webview 控件的缩放比例
        val off = tvPrivacy.getContentHeight() * tvPrivacy.scale - (tvPrivacy.getHeight() + tvPrivacy.scrollY)
        Log.i("tAG", "dsdfdf===" + abs(off).toInt())
        if (abs(off).toInt() < 10) { //判断是否已滑到底部
            Log.i("tAG", "dsdfdf1===" + abs(off))
            btnAgree.isEnabled = true
            btnAgree.setBackgroundColor(getColor(R.color.colorPrimary))
            btnAgree.text = "我已阅读并同意"
        }
    }
    btnAgree.setOnClickListener {
        Log.i("tAG", "dsdfdf1===")
        dlg.dismiss()
        // The callback runs only after the dialog has been dismissed.
        block.invoke()
    }
    // 设置弹窗背景
    dlg.window?.setBackgroundDrawableResource(R.drawable.bg_bottom_sheet_dialog)
    // 获取屏幕宽高
    val displayMetrics = resources.displayMetrics
    val screenWidth = displayMetrics.widthPixels
    val screenHeight = displayMetrics.heightPixels
    dlg.window?.let {
        val params = it.attributes
        // For example, a 1080-pixel screen width gives a 1058-pixel dialog.
        params.width = (screenWidth * 0.98).toInt()
        //0.6表示高度占据屏幕的60%
        params.height = (screenHeight * 0.6).toInt()
        params.gravity = Gravity.BOTTOM
        it.attributes = params
        it.setWindowAnimations(R.style.BottomTransitionAnim)
    }
    return dlg
}
