/*
 * A debounced click handler that hands logout to the fragment. Taps that come sooner than gap
 * after the previous tap are ignored.
 */
package com.telmelin.ent.app.view.fragment

import android.view.View
import kotlin.jvm.internal.Ref

internal class LogoutClickListener(
    private val lastClick: Ref.LongRef,
    private val gap: Long,
    private val fragment: MineFragment
): View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val diff = now - lastClick.element
        lastClick.element = now
        if (diff < gap) return
        fragment.logout ()
    }
}
