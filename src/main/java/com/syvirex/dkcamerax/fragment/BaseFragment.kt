/*
 * Passes a fragment's Bundle state through two abstract hooks: restoreState runs in onCreate on
 * the arguments and then on any saved state, and storeState runs when state is saved.
 */
package com.syvirex.dkcamerax.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are applied first, saved state then overrides them.
        restoreState(arguments)
        restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        storeState(outState)
    }

    /**
     * Receives null when there are no arguments or no saved state.
     */
    protected abstract fun restoreState(bundle: Bundle?)

    protected abstract fun storeState(bundle: Bundle)
}
