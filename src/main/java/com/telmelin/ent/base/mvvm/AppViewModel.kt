/*
 * Contract for view models that run coroutine blocks and publish loading state through
 * stateLiveData for the screen to observe.
 */
package com.telmelin.ent.base.mvvm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * @Description: AppViewModel
 */
interface AppViewModel {
    fun launchOnIO(careState: Boolean = true, block: suspend CoroutineScope.() -> Unit)

    /**
     * Defaults run on the main dispatcher with careState true.
     */
    fun launch(
        context: CoroutineContext = Dispatchers.Main,
        careState: Boolean = true,
        block: suspend CoroutineScope.() -> Unit
    )

    // LiveData暴露出来给Activity订阅变化
    val stateLiveData: BaseLiveData<LiveDataState>
}
