package com.daldemex.ent.app.core

import android.content.Context
import android.content.pm.PackageManager
import com.daldemex.ent.app.core.executor.CoreFuture
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.sdk.CoreSdk
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tests begin behind the licence check (shared DESIGN.md section 2): the SDK is built as the app builds it, with the
 * manifest's licence, and its private `initialized` flag is set instead of init(), which the licence stops.
 */
object BehindLicence {
    fun licence(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData.getString("SZCA_SDK_LICENSE", "")

    fun coreSdk(context: Context, serverUrl: String): CoreSdk =
        CoreSdk.Builder(context).serverUrl(serverUrl).license(licence(context)).build().also { initialized(it) }

    fun initialized(sdk: CoreSdk) {
        val flag = CoreSdk::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        (flag.get(sdk) as AtomicBoolean).set(true)
    }
}

/** The code of the CoreException that a call ends with. */
fun errorCode(call: () -> Any?): Int = try {
    call().let { if (it is CoreFuture<*>) it.get() }
    throw AssertionError("no CoreException")
} catch (e: CoreException) {
    e.code
}
