/*
 * Adds Context helpers that start another app's activity in a new task, hide the soft keyboard,
 * clear InputMethodManager's private view references, and kill the app's processes.
 */
package com.telmelin.ent.app.ext

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Process
import android.view.View
import android.view.inputmethod.InputMethodManager

/**展示Activity*/
fun Context.showActivity(packageName: String) = packageManager.getLaunchIntentForPackage(packageName)?.run {
    // NEW_TASK lets a non-activity Context start the activity. If the package has no launch
    // intent, nothing starts and the call yields null.
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(this)
}

/**展示Activity*/
fun Context.showActivity(packageName: String, activityName: String) {
    Intent().apply {
        component = ComponentName(packageName, activityName)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(this)
    }
}

/**隐藏键盘*/
fun Context.hideKeyBoard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**避免内存泄漏*/
fun Context.fixInputMethodManagerLeak(destContext: Context?) {
    destContext?.run {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // These private field names are read by reflection. A name absent on this platform throws,
        // the error is printed by the catch below, and the loop moves on to the next name.
        val arr = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        for (s in arr) {
            try {
                val field = imm.javaClass.getDeclaredField(s)
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                val view = field.get(imm)
                if (view == null || view !is View) {
                    continue
                }
                // Clears only a view whose context is destContext. The first field holding another
                // context's view ends the whole loop, so later fields stay untouched.
                if (view.context == destContext) {
                    field.set(imm, null)
                } else {
                    return
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }
}

fun Context.exitApp() {
    val activityMgr = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningAppProcessInfo = activityMgr.runningAppProcesses
    for (i in runningAppProcessInfo) {
        // Skips its own process so that it is killed last, after every other listed process.
        if (i.pid != Process.myPid()) {
            Process.killProcess(i.pid)
        }
    }
    Process.killProcess(Process.myPid())
    System.exit(0)
}
