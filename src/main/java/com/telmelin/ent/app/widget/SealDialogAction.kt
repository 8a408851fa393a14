/*
 * The choices the seal sheet reports: set default, edit, delete or cancel.
 */
package com.telmelin.ent.app.widget

sealed class SealDialogAction {
    object SetDefault : SealDialogAction()

    object Edit : SealDialogAction()

    object Delete : SealDialogAction()

    object Cancel : SealDialogAction()
}
