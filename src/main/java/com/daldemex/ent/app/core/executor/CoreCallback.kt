/*
 * Defines the asynchronous result contract: onSuccess receives the value and onFailure receives a
 * CoreException.
 */
package com.daldemex.ent.app.core.executor

import com.daldemex.ent.app.core.model.CoreException

/**
 * @des  业务异步回调
 */
interface CoreCallback<T> {
    fun onSuccess(data: T)
    fun onFailure(e: CoreException)
}
