/*
 * Asks through a suspending dialog whether to grant the draw-over-other-apps permission. On
 * confirm it starts the overlay request with the fragment's request code; otherwise it refreshes
 * the fragment's overlay status display.
 */
package com.telmelin.ent.app.view.fragment

import androidx.fragment.app.FragmentActivity
import com.telmelin.ent.app.R
import com.telmelin.ent.app.util.requestOverlay
import com.telmelin.ent.base.util.confirmOrCancel

suspend fun activateOverlay(activity: FragmentActivity, fragment: MineFragment) {
    if (activity.confirmOrCancel(
        fragment.getString(R.string.common_warn),
        String.format(fragment.getString(R.string.mine_tip_activate_overlay)),
        fragment.getString(R.string.common_confirm),
        fragment.getString(R.string.common_cancel)
    )) {
        // 838: request code for the overlay permission screen
        activity.requestOverlay(MineFragment.REQUEST_CODE_ACTIVATE_OVERLAY)
    } else {
        // The cancel branch re-reads the overlay status, so the screen's indicator is updated
        // without opening any settings.
        fragment.updateOverlayStatus()
    }
}
