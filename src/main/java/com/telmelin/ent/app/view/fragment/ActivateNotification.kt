/*
 * Shows a suspending confirm-or-cancel dialog about notifications. On confirm it opens the system
 * notification settings; otherwise it asks the fragment to refresh its notification status.
 */
package com.telmelin.ent.app.view.fragment

import android.content.Context
import com.telmelin.ent.app.R
import com.telmelin.ent.app.util.openNotificationSetting
import com.telmelin.ent.base.util.confirmOrCancel

suspend fun activateNotification (context: Context, fragment: MineFragment) {
    if (context.confirmOrCancel (
        fragment.getString(R.string.common_warn),
        String.format(fragment.getString(R.string.mine_tip_activate_notification)),
        fragment.getString(R.string.common_confirm),
        fragment.getString(R.string.common_cancel))) {
        // Only the settings screen is opened here, and the status is not refreshed on this branch.
        openNotificationSetting (context)
    } else {
        fragment.updateNotificationStatus ()
    }
}
