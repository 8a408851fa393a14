package com.telmelin.ent.app.util

import android.content.Context
import android.view.WindowManager
import android.view.WindowInsets

object DialogUtils {
    /**
     * The height of the navigation bar, which a full-screen dialog keeps free from Android 15 on.
     */
    fun getHeight(context: Context): Int =
        context.getSystemService(WindowManager::class.java).currentWindowMetrics.windowInsets
            .getInsets(WindowInsets.Type.navigationBars()).bottom
}
