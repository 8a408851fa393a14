/*
 * Activity base that takes its view model and binding from a subclass's MVVMConfig in onCreate and
 * toggles loading from the view model's state.
 */
package com.telmelin.ent.base.mvvm

import android.os.Bundle

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.telmelin.ent.base.view.BaseActivity

/**
 * @Description: MVVMActivity
 */
abstract class MVVMActivity<VM : AppViewModel, DB : ViewDataBinding> : BaseActivity() {

    lateinit var baseViewModel: VM
        protected set
    lateinit var viewDataBinding: DB
        protected set

    private lateinit var mvvmConfig: MVVMConfig<VM, DB>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses must not read baseViewModel or viewDataBinding before this.
        mvvmConfig = createMVVMConfig()
        baseViewModel = mvvmConfig.viewModel
        viewDataBinding = mvvmConfig.createViewDataBinding(this)

        // BaseLiveData.observe skips the value present at subscription, so only later state
        // changes reach the loader.
        baseViewModel.stateLiveData.observe(this, stateObserver)
    }

    protected abstract fun createMVVMConfig(): MVVMConfig<VM, DB>

    private val stateObserver = Observer<LiveDataState> {
        when (it) {
            is LiveDataState.InProgress -> showLoading()
            is LiveDataState.Complete -> dismissLoading()
        }
    }
}
