/*
 * Callback that receives Confirm or Cancel together with the dialog that sent it.
 */
package com.telmelin.ent.app.widget

interface TimePickerDialogListener {
    fun onTimePickerAction(
        action: TimePickerDialogAction,
        dialogFragment: TimePickerDialogFragment
    )
}
