/*
 * Shows a Toasty error or info toast at once, from either a string resource id or ready text.
 */
package com.telmelin.ent.lock

import android.content.Context
import es.dmoral.toasty.Toasty

/**
 * 基于Toasty的提示工具
 */
internal object ToastUtil {

    fun error(context: Context, message: Int) {
        Toasty.error(context, message).show()
    }

    fun error(context: Context, message: CharSequence) {
        Toasty.error(context, message).show()
    }

    fun info(context: Context, message: Int) {
        Toasty.info(context, message).show()
    }

    fun info(context: Context, message: CharSequence) {
        Toasty.info(context, message).show()
    }
}
