/*
 * Sealed contract shared by the executors, so implementations must be in this package and module.
 */
package com.daldemex.ent.app.core.executor

import java.util.concurrent.Callable

/**
 * @des 任务执行器接口
 */
sealed interface IExecutor {
    fun <T> submitTask(task: Callable<T>): CoreFuture<T>

    fun <T> submitTask(task: () -> T): CoreFuture<T>

    fun executeTask(task: Runnable)
}
