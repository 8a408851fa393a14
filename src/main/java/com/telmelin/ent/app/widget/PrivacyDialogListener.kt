/*
 * Callback that receives the privacy choice together with the dialog that produced it.
 */
package com.telmelin.ent.app.widget

interface PrivacyDialogListener {
    fun onPrivacyAction(
        action: PrivacyDialogAction,
        dialogFragment: PrivacyDialogFragment
    )
}
