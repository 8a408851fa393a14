/*
 * Launches a crop screen for a result: getIntent retargets the caller's intent to UseUCropActivity
 * and start fires it with startActivityForResult.
 */
package com.telmelin.ent.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.telmelin.ent.base.view.UseUCropActivity

/**
 * The type Use crop.
 */
object UseCrop {

    fun start(activity: Activity, intent: Intent) {
        start(activity, REQUEST_CROP, intent)
    }

    fun start(activity: Activity, requestCode: Int, intent: Intent) {
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * The passed intent is changed in place and returned, not copied.
     */
    fun getIntent(context: Context, mCropIntent: Intent): Intent {
        mCropIntent.setClass(context, UseUCropActivity::class.java)

        return mCropIntent
    }

    /**
     * The constant REQUEST_CROP.
     */
    private const val REQUEST_CROP = 69
}
