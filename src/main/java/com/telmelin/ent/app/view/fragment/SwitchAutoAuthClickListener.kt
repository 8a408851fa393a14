/*
 * A debounced click handler that asks the fragment to toggle its auto-authorization status.
 */
package com.telmelin.ent.app.view.fragment

import android.view.View
import kotlin.jvm.internal.Ref

internal class SwitchAutoAuthClickListener(
    private val lastClick:Ref.LongRef,
    private val gap: Long,
    private val fragment: MineFragment
): View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val diff = now - lastClick.element
        lastClick.element = now
        if (diff < gap) return
        fragment.switchAutoAuthStatus ()
    }
}
