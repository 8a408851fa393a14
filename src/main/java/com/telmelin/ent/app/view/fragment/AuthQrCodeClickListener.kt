/*
 * A debounced click handler that opens the screen showing the authorization QR code, started from
 * the fragment's context.
 */
package com.telmelin.ent.app.view.fragment

import android.view.View
import com.telmelin.ent.app.view.activity.AuthShowQRCodeActivity
import kotlin.jvm.internal.Ref

internal class AuthQrCodeClickListener(
    private val lastClick:Ref.LongRef,
    private val gap: Long,
    private val fragment: MineFragment
): View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val diff = now - lastClick.element
        lastClick.element = now
        // The time is stored before this check, so taps with a gap of 300 ms and then 400 ms are
        // both dropped when gap is 500.
        if (diff < gap) return
        AuthShowQRCodeActivity.start(fragment.requireContext())

    }
}
