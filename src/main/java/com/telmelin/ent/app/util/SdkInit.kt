/*
 * Sets up crash reporting by first initializing xCrash, which writes its logs to a tombstones
 * folder under the app's external files dir, and then Bugly's CrashReport, both from the given
 * Context.
 */
package com.telmelin.ent.app.util

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import xcrash.XCrash

object SdkInit {

    fun init(context: Context) {
        initXCrash(context)
        initCrashReport(context)
    }

    private fun initXCrash(c: Context) {
        val initParameters = XCrash.InitParameters()
        initParameters.setLogDir("${c.getExternalFilesDir(null)}/tombstones")
        XCrash.init(c, initParameters)
    }

    private fun initCrashReport(c: Context) {
        CrashReport.initCrashReport(c)
    }

}
