/*
 * Gives both callback methods empty bodies, so a subclass overrides only the outcome it handles.
 */
package com.daldemex.ent.app.core.executor

import com.daldemex.ent.app.core.model.CoreException

/**
 * @des  业务异步回调适配器
 */
abstract class CoreCallbackAdapter<T> : CoreCallback<T> {
    override fun onSuccess(data: T) {}
    override fun onFailure(e: CoreException) {}
}
