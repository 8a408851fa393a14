/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: the members that the app
 * calls, each showing a plain platform Toast of the message.
 */
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object Toasty {
    @JvmStatic
    fun info(context: Context, message: CharSequence): Toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun info(context: Context, @StringRes message: Int): Toast = info(context, context.getString(message))

    @JvmStatic
    fun error(context: Context, message: CharSequence): Toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun error(context: Context, @StringRes message: Int): Toast = error(context, context.getString(message))
}
