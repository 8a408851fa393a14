/*
 * Fragment base that builds its view from a MVVMConfig supplied by the subclass. onCreate takes
 * the config and its view model and starts observing the view model's state, which it maps to the
 * loading calls. onCreateView then inflates the binding from that same config.
 */
package com.telmelin.ent.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.telmelin.ent.base.view.LazyFragment

/**
 *
 *
 * 描述：MVVM Fragment基类
 *
 */
abstract class MVVMFragment<VM : AppViewModel, DB : ViewDataBinding> : LazyFragment() {

    private lateinit var mvvmConfig: MVVMConfig<VM, DB>

    lateinit var baseViewModel: VM
        protected set

    lateinit var viewDataBinding: DB
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads mvvmConfig; the fragment lifecycle guarantees
        // that order.
        mvvmConfig = createMVVMConfig()
        baseViewModel = mvvmConfig.viewModel
        baseViewModel.stateLiveData.observe(this, stateObserver)
    }

    /**
     * It is a property initializer, so it exists before onCreate subscribes it, even though it is
     * declared below.
     */
    private val stateObserver = Observer<LiveDataState> {
        when (it) {
            is LiveDataState.InProgress -> showLoading()
            is LiveDataState.Complete -> dismissLoading()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewDataBinding = mvvmConfig.createViewDataBinding(this, inflater, container)
        return viewDataBinding.root
    }

    override fun lazyInit() {}

    /**
     * 初始化参数配置
     *
     */
    protected abstract fun createMVVMConfig(): MVVMConfig<VM, DB>

}
