/*
 * Supplies Koin with a ViewModelOwner built from a component. The component must be a
 * ViewModelStoreOwner, and it may also be a SavedStateRegistryOwner.
 */
package com.telmelin.ent.app.view.fragment

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

internal class ViewModelOwnerProvider(
    private val callbacks: ComponentCallbacks
) : () -> ViewModelOwner {
    /**
     * The cast to ViewModelStoreOwner throws ClassCastException if it fails. The safe cast passes
     * null when there is no saved state registry.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(
        callbacks as ViewModelStoreOwner,
        callbacks as? SavedStateRegistryOwner,
    )
}
