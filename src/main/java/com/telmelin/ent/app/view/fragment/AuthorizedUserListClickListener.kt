/*
 * A debounced click handler that opens the list of authorized users, started from the fragment's
 * context.
 */
package com.telmelin.ent.app.view.fragment

import android.view.View
import com.telmelin.ent.app.view.activity.AuthorizedUserListActivity
import kotlin.jvm.internal.Ref

internal class AuthorizedUserListClickListener(
    private val lastClick: Ref.LongRef,
    private val gap: Long,
    private val fragment: MineFragment
): View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val diff = now - lastClick.element
        // If one Ref is shared by several listeners, a tap on any of them also delays the others.
        lastClick.element = now
        if (diff < gap) return
        AuthorizedUserListActivity.start(fragment.requireContext())
    }
}
