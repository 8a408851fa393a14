/*
 * Starts logout through password verification, with the result sent to the fragment's logout
 * launcher. A revoke goes straight to verification, while any other logout first needs the user to
 * confirm a dialog.
 */
package com.telmelin.ent.app.view.fragment

import com.telmelin.ent.app.R
import com.telmelin.ent.base.util.confirmOrCancel
import com.telmelin.ent.lock.LockProvider

suspend fun logoutConfirm (isRevoke: Boolean, fragment: MineFragment) {
    // A revoke skips the dialog. The dialog's lambda runs the same verification call, so both
    // paths end in the same launcher.
    if (isRevoke) {
        LockProvider.needVerifyPwd(fragment, fragment.logOutResultLauncher, true)
    } else {
        fragment.requireContext().confirmOrCancel(
            fragment.getString(R.string.common_warn),
            fragment.getString(R.string.mine_tip_logout),
            fragment.getString(R.string.common_confirm),
            fragment.getString(R.string.common_cancel),
            false) {
            LockProvider.needVerifyPwd(fragment, fragment.logOutResultLauncher, true)
        }
    }
}
