/*
 * Callback that receives the chosen seal action and the dialog that sent it.
 */
package com.telmelin.ent.app.widget

interface SealDialogListener {
    fun onSealAction(action: SealDialogAction, dialogFragment: SealDialogFragment)
}
