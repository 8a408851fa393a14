/*
 * Runs every task on one worker thread, so tasks given to the same object execute one at a time in
 * submission order.
 */
package com.daldemex.ent.app.core.executor

import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * @des 单线程执行器
 */
abstract class SingleExecutor : IExecutor {

    /**
     * Each subclass object owns its own thread, so tasks on two different single executors can
     * still run at the same time.
     */
    private val executor = Executors.newSingleThreadExecutor()

    override fun <T> submitTask(task: Callable<T>): CoreFuture<T> {
        return CoreFuture(executor.submit(task))
    }

    override fun <T> submitTask(task: () -> T): CoreFuture<T> {
        return CoreFuture(executor.submit(Callable { task() }))
    }

    override fun executeTask(task: Runnable) {
        executor.execute(task)
    }
}
