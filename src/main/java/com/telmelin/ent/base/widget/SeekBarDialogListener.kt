/*
 * Callback through which the dialog reports Confirm or Cancel along with itself.
 */
package com.telmelin.ent.base.widget

interface SeekBarDialogListener {
    fun onSeekBarAction(action: SeekBarDialogAction, fragment: SeekBarDialogFragment)
}
