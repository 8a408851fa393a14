/*
 * Asks the user, through a suspending confirm-or-cancel dialog, whether to let the app keep
 * running in the background. On confirm it starts the battery-optimization exemption request;
 * otherwise it refreshes the status shown by the fragment.
 */
package com.telmelin.ent.app.view.fragment

import androidx.fragment.app.FragmentActivity
import com.telmelin.ent.app.R
import com.telmelin.ent.app.util.Power
import com.telmelin.ent.base.util.confirmOrCancel

suspend fun activateBgRunning (activity: FragmentActivity, fragment: MineFragment) {
    if (activity.confirmOrCancel (
        fragment.getString(R.string.common_warn),
        String.format(fragment.getString(R.string.mine_tip_activate_bg_running)),
        fragment.getString(R.string.common_confirm),
        fragment.getString(R.string.common_cancel))) {
        // 837: request code for the battery optimization screen
        Power.requestIgnoreBatteryOptimizations(activity, MineFragment.REQUEST_CODE_ACTIVATE_BG_RUNNING)
    } else {
        // The cancel branch refreshes the fragment's status display, so the screen is updated even
        // when no request is made.
        fragment.updateBgRunningStatus ()
    }
}
