package com.telmelin.ent.base.util

import android.app.Activity
import androidx.core.view.WindowCompat

object ViewUtils {
    fun setStatusBarBackgroundColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /**
     * Light icons suit a dark status bar, dark ones a light bar.
     */
    fun setStatusBarIconLight(activity: Activity, light: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = !light
    }
}
