/*
 * Plain ViewModel with the same delegation as the Android variant, plus a log tag naming the
 * concrete subclass.
 */
package com.telmelin.ent.base.mvvm

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.CoroutineContext

/**
 * @Description: BaseViewModel
 */
abstract class BaseViewModel : ViewModel(), AppViewModel {

    /**
     * javaClass is the runtime subclass, so each subclass gets its own tag.
     */
    protected val TAG: String = "**SZCA_LOG_FILTER**-${this.javaClass.simpleName}"

    private val delegate: AppViewModelDelegate by lazy {
        AppViewModelDelegate(this)
    }

    /**
     * Initializing this creates the lazy delegate during construction.
     */
    override val stateLiveData = delegate.stateLiveData

    override fun launchOnIO(
        careState: Boolean,
        block: suspend CoroutineScope.() -> Unit
    ) = delegate.launchOnIO(careState, block)

    override fun launch(
        context: CoroutineContext,
        careState: Boolean,
        block: suspend CoroutineScope.() -> Unit
    ) = delegate.launch(context, careState, block)
}
