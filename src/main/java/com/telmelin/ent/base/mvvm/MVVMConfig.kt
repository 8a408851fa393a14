/*
 * Collects a layout id, the view model's binding variable id and any extra binding variables. It
 * then inflates the layout for an activity or fragment and fills the binding with the lifecycle
 * owner, the view model and the extras.
 */
package com.telmelin.ent.base.mvvm

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.forEach
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * 描述：MVVM模型页面参数配置
 *
 */
class MVVMConfig<VM : AppViewModel, DB : ViewDataBinding>(
    private val layoutId: Int,
    private val vmVarId: Int,
    val viewModel: VM
) {

    /**
     * Keyed by variable id; adding the same id twice keeps only the later value.
     */
    private val bindingParams: SparseArray<Any> = SparseArray()

    /**
     * 绑定参数
     */
    fun addBindingParam(varId: Int, value: Any): MVVMConfig<VM, DB> {
        bindingParams.put(varId, value)
        return this
    }

    fun createViewDataBinding(activity: AppCompatActivity): DB {
        val binding = DataBindingUtil.setContentView<DB>(activity, layoutId)
        completeViewDataBinding(activity, binding)
        return binding
    }

    fun createViewDataBinding(
        fragment: Fragment,
        inflater: LayoutInflater,
        container: ViewGroup? = null
    ): DB {
        // Not attached here because the fragment returns the root and its container attaches it.
        val binding = DataBindingUtil.inflate<DB>(inflater, layoutId, container, false)
        completeViewDataBinding(fragment, binding)

        return binding
    }

    private fun completeViewDataBinding(lifecycleOwner: LifecycleOwner, dataBinding: DB) {
        dataBinding.lifecycleOwner = lifecycleOwner
        dataBinding.setVariable(vmVarId, viewModel)
        // Runs after the view model is set, so an extra using vmVarId would replace the view model
        // in the binding.
        bindingParams.forEach { key, value ->
            dataBinding.setVariable(key, value)
        }
    }
}
