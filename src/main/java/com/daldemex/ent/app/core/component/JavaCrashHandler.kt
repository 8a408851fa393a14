/*
 * Replaces the process's default uncaught-exception handler as soon as a subclass is constructed,
 * and remembers the handler it replaced. On an uncaught exception it joins device details and
 * stack traces into one report for the subclass's handleCrash. If handleCrash returns true the
 * process ends; if it returns false the exception goes to the remembered handler.
 */
package com.daldemex.ent.app.core.component

import android.os.Build
import android.os.Process
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.system.exitProcess

abstract class JavaCrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Initialized before init runs, so it holds the earlier default and never this instance; it
     * may be null.
     */
    private val mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (handleException(e)) {
            // After a 1.5 second pause the process is killed; the remembered handler is not called
            // on this path.
            Thread.sleep(1500)
            Process.killProcess(Process.myPid())
            exitProcess(10)
        } else {
            mDefaultCrashHandler?.uncaughtException(t, e)
        }
    }

    private fun handleException(e: Throwable): Boolean {
        return handleCrash(extractDeviceInfo() + extractCrashInfo(e))
    }

    private fun extractDeviceInfo(): String {
        val deviceInfo = StringBuilder()
        deviceInfo.append("OS Version: ").append(Build.VERSION.RELEASE).append("\n")
        deviceInfo.append("\rOS SDK: ").append(Build.VERSION.SDK_INT).append("\n")
        deviceInfo.append("\rVendor: ").append(Build.MANUFACTURER).append("\n")
        deviceInfo.append("\rModel: ").append(Build.MODEL).append("\n")
        deviceInfo.append("\rCPU ABI: ").append(Build.SUPPORTED_ABIS.joinToString(", ")).append("\n")
        return deviceInfo.toString()
    }

    private fun extractCrashInfo(e: Throwable): String {
        return StringWriter().run {
            PrintWriter(this).use { writer ->
                e.printStackTrace(writer)
                var cause: Throwable? = e.cause
                while (cause != null) {
                    cause.printStackTrace(writer)
                    cause = cause.cause
                }
            }
            // Read after use has closed the PrintWriter, which flushes its text into this
            // StringWriter.
            toString()
        }
    }

    /**
     * 处理异常信息。
     */
    protected abstract fun handleCrash(info: String): Boolean
}
