/*
 * Logs every uncaught coroutine exception through Timber at error level with the context's Job,
 * then returns without rethrowing.
 */
package com.telmelin.ent.base.exception

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import timber.log.Timber

class GlobalCoroutineExceptionHandler : CoroutineExceptionHandler {
    /**
     * The key must be CoroutineExceptionHandler so that a coroutine context lookup finds this
     * element as its handler.
     */
    override val key: CoroutineExceptionHandler.Key = CoroutineExceptionHandler
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception, "Unhandled Coroutine Exception with ${context[Job]}")
    }
}
