/*
 * Dialog outcome: Confirm carries the chosen progress, and Cancel carries nothing.
 */
package com.telmelin.ent.base.widget

sealed class SeekBarDialogAction {
    class Confirm(val process : Int) : SeekBarDialogAction()

    object Cancel : SeekBarDialogAction()
}
