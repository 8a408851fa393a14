/*
 * Subclass of uCrop's crop screen that applies the same API 35+ status-bar and inset setup as
 * BaseActivity before super.onCreate. On lower API levels it adds no behaviour.
 */
package com.telmelin.ent.base.view

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telmelin.ent.base.R
import com.telmelin.ent.base.util.ViewUtils
import com.yalantis.ucrop.UCropActivity

class UseUCropActivity : UCropActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {

        //设置沉浸式状态栏
        setStatusBar()
        super.onCreate(savedInstanceState)
    }
    fun setStatusBar() {
        // The bar colour, light icons and inset padding are applied only from API 35 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

            ViewUtils.setStatusBarBackgroundColor(
                this,
                getColor(R.color.colorPrimaryDark))
            ViewUtils.setStatusBarIconLight(this, true)

            // Pads the content root by the system bar insets and consumes them, so the crop UI
            // stays clear of both bars.
            ViewCompat.setOnApplyWindowInsetsListener(
                findViewById<View>(android.R.id.content)
            ) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )
                WindowInsetsCompat.CONSUMED
            }
        }
    }
}
