/*
 * A debounced click handler for the auto-authorization time setting. When the switch is off it
 * only shows a hint; when it is on it starts the time-range update on the fragment's lifecycle
 * scope.
 */
package com.telmelin.ent.app.view.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.telmelin.ent.app.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class AutoAuthClickListener(
    private val lastClick:Ref.LongRef,
    private val gap: Long,
    private val fragment: MineFragment
): View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val diff = now - lastClick.element
        lastClick.element = now
        if (diff < gap) return
        // The switch state is read from the binding at click time, so it must already be inflated.
        if (!fragment.viewDataBinding.switchAutoAuthStatus.isChecked) {
            fragment.toastInfo(R.string.mine_tip_auto_auth_open)
        } else {
            // When autoAuthConfig is null, the click does nothing after passing the debounce.
            fragment.autoAuthConfig?.let {
                fragment.lifecycleScope.launch {
                    AuthTimeRangeUpdater(it, fragment).updateTimeRange()
                }
            }
        }
    }
}
