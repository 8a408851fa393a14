/*
 * Skips resume once the continuation has completed or been cancelled, where a second resume would
 * throw.
 */
package com.telmelin.ent.base.ext

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * 协程尚未完成时才resume，避免重复resume
 */
fun <T> CancellableContinuation<T>.resumeSafely(value: T) {
    if (!isCompleted) {
        resume(value)
    }
}
