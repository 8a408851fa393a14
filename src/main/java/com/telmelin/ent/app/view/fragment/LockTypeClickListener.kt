/*
 * A debounced click handler that saves the current lock type in a shared reference, then opens the
 * lock settings screen. The caller can compare the saved value afterwards.
 */
package com.telmelin.ent.app.view.fragment

import android.view.View
import com.telmelin.ent.app.view.activity.LockSetActivity
import com.telmelin.ent.lock.LockProvider
import kotlin.jvm.internal.Ref

internal class LockTypeClickListener(
    private val lastClick:Ref.LongRef,
    private val gap: Long,
    private val curLockType: Ref.ObjectRef<Any?>,
    private val fragment: MineFragment
): View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val diff = now - lastClick.element
        lastClick.element = now
        if (diff < gap) return
        // The old type is saved before the screen starts, so it holds the value from before any
        // change made there.
        curLockType.element = LockProvider.getLockType(fragment.requireActivity())
        LockSetActivity.start(fragment.requireContext())
    }
}
