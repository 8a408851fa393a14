/*
 * Gives repositories a suspend wrapper around synchronous AppCoreApi calls, so callers receive
 * results or CoreException through coroutines.
 */
package com.telmelin.ent.app.repository

import com.daldemex.ent.app.core.model.CoreException
import com.telmelin.ent.app.data.sdk.AppCoreApi

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

abstract class BaseRepository(protected val appCoreApi: AppCoreApi) {

    suspend fun <T> callAppCoreApi(action: (AppCoreApi) -> T): T = suspendCoroutine { continuation ->
        try {
            // The action runs synchronously on the caller's thread and nothing switches
            // dispatchers; only CoreException is routed through resumeWithException.
            continuation.resume(action(appCoreApi))
        } catch (e: CoreException) {
            continuation.resumeWithException(e)
        }
    }
}
