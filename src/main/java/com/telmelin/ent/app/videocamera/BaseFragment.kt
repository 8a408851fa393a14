/*
 * Fragment base that routes state through restoreState and storeState.
 */
package com.telmelin.ent.app.videocamera

import android.os.Bundle
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are restored first and then saved state, so saved values win; either bundle
        // may be null.
        restoreState(arguments)
        restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        storeState(outState)
    }

    protected abstract fun restoreState(bundle: Bundle?)

    protected abstract fun storeState(bundle: Bundle)
}
