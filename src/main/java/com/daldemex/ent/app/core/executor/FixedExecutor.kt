/*
 * Runs tasks on a fixed thread pool and returns a CoreFuture for Callable and lambda tasks, while
 * executeTask returns nothing. Each subclass object holds its own separate pool.
 */
package com.daldemex.ent.app.core.executor

import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * @des  固定数量线程池
 */
abstract class FixedExecutor : IExecutor {
    /**
     * The pool size is twice the core count, for example 16 threads on an 8-core device.
     */
    private val executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2)

    override fun <T> submitTask(task: Callable<T>): CoreFuture<T> {
        return CoreFuture(executor.submit(task))
    }

    override fun <T> submitTask(task: () -> T): CoreFuture<T> {
        return CoreFuture(executor.submit(Callable {
            task()
        }))
    }

    override fun executeTask(task: Runnable) {
        // Unlike with submitTask, an exception thrown by this task goes to the thread's uncaught
        // handler instead of being kept for a caller.
        executor.execute(task)
    }
}
