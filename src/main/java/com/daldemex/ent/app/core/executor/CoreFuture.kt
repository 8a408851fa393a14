/*
 * Wraps a java.util.concurrent Future so that exceptions from get reach callers as CoreException.
 * Both get overloads map interruption to THREAD_INTERRUPTED, and the timed overload maps timeouts
 * to EXECUTION_TIMEOUT. All other exceptions go through extractCoreException, which unwraps or
 * classifies them.
 */
package com.daldemex.ent.app.core.executor

import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException

import java.io.IOException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * @des  异步任务结果
 */
class CoreFuture<T>(private val future: Future<T>) {

    val isCancelled: Boolean get() = future.isCancelled
    val isDone: Boolean get() = future.isDone

    fun cancel(mayInterruptIfRunning: Boolean): Boolean = future.cancel(mayInterruptIfRunning)

    @Throws(CoreException::class)
    fun get(): T {
        return try {
            future.get()
        } catch (e: InterruptedException) {
            throw CoreException(CoreErrorCode.THREAD_INTERRUPTED, "执行线程被中断")
        } catch (e: CoreException) {
            throw extractCoreException(e)
        } catch (e: Exception) {
            // future.get wraps a task's exception in ExecutionException, so this branch usually
            // sees the wrapper, and extractCoreException takes the real error from its cause.
            throw extractCoreException(e)
        }
    }

    // timeout 单位为秒
    @Throws(CoreException::class)
    fun get(timeout: Long): T {
        return try {
            future.get(timeout, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            throw CoreException(CoreErrorCode.THREAD_INTERRUPTED, "执行线程被中断")
        } catch (e: CoreException) {
            throw extractCoreException(e)
        } catch (e: TimeoutException) {
            // This branch comes before the generic Exception branch; otherwise a timeout would
            // reach extractCoreException and become UNKNOWN_ERROR.
            throw CoreException(CoreErrorCode.EXECUTION_TIMEOUT, "任务执行超时")
        } catch (e: Exception) {
            throw extractCoreException(e)
        }
    }

    /**
     * Checks the cause before the exception itself, so the wrapped error wins. For example, an
     * ExecutionException with an IOException cause gives NETWORK_ERROR, and a task that throws
     * CoreException(NETWORK_ERROR, ...) reaches the caller with that same object.
     */
    private fun extractCoreException(e: Exception): CoreException {
        if (e.cause is CoreException) {
            return e.cause as CoreException
        } else if (e.cause is IOException) {
            return CoreException(CoreErrorCode.NETWORK_ERROR, "网络错误")
        } else if (e is CoreException) {
            return e
        } else if (e is IOException) {
            return CoreException(CoreErrorCode.NETWORK_ERROR, "网络错误")
        }
        // Uses the most specific message available: the cause's message, else the exception's own,
        // else a fixed text. A CancellationException from a cancelled task has no cause, so it
        // ends up here as UNKNOWN_ERROR.
        return CoreException(CoreErrorCode.UNKNOWN_ERROR, e.cause?.message ?: e.message ?: "未知错误")
    }
}
