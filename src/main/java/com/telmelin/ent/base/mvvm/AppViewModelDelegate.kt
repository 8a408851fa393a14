package com.telmelin.ent.base.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telmelin.ent.base.exception.GlobalCoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The AppViewModel work shared by BaseViewModel and BaseAndroidViewModel: blocks run in the view model's scope,
 * and when careState is set, InProgress is posted before the block and Complete after it, however it ends.
 */
class AppViewModelDelegate(private val viewModel: ViewModel) {

    val stateLiveData = BaseLiveData<LiveDataState>()

    fun launchOnIO(careState: Boolean, block: suspend CoroutineScope.() -> Unit) =
        launch(Dispatchers.IO, careState, block)

    fun launch(context: CoroutineContext, careState: Boolean, block: suspend CoroutineScope.() -> Unit) {
        viewModel.viewModelScope.launch(context + GlobalCoroutineExceptionHandler()) {
            if (careState) stateLiveData.postValue(LiveDataState.InProgress)
            try {
                block()
            } finally {
                if (careState) stateLiveData.postValue(LiveDataState.Complete)
            }
        }
    }
}
