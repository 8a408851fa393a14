/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: the members that the app
 * calls, each showing a plain platform Toast of the message.
 */
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast

object Toasty {
    @JvmStatic
    fun info(context: Context, message: CharSequence): Toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun error(context: Context, message: CharSequence): Toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
}
