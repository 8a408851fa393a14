package com.telmelin.ent.base.view

/**
 * A fragment whose lazyInit runs once, on its first resume.
 */
abstract class LazyFragment : BaseFragment() {
    private var initialized = false

    override fun onResume() {
        super.onResume()
        if (!initialized) {
            initialized = true
            lazyInit()
        }
    }

    open fun lazyInit() {}
}
