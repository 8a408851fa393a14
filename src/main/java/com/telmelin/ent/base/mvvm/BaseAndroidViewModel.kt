/*
 * Application-scoped ViewModel that implements AppViewModel by forwarding state and both launch
 * methods to an AppViewModelDelegate built for this instance.
 */
package com.telmelin.ent.base.mvvm

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.CoroutineContext

/**
 * @Description: BaseAndroidViewModel

 * JetPack 提供的有生命周期感知能力的 ViewModel 组件,
 * 需要传递唯一的构造参数 Application，所以命名加上 Android 以作区分
 */
abstract class BaseAndroidViewModel(application: Application) :
    AndroidViewModel(application), AppViewModel {

    private val delegate: AppViewModelDelegate by lazy {
        AppViewModelDelegate(this)
    }

    /**
     * Read during construction, so the lazy delegate is created then, receiving this before
     * subclass fields are initialized.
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
