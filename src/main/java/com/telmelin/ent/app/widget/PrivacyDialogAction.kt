/*
 * The two outcomes a privacy dialog reports to its listener: accept or decline.
 */
package com.telmelin.ent.app.widget

sealed class PrivacyDialogAction {
    object Agree : PrivacyDialogAction()

    object Disagree : PrivacyDialogAction()
}
