/*
 * Periodically checks, through WorkManager, whether an account is stored, and keeps AuthService
 * running only while one exists. startAuthWorker schedules AuthWorker as named unique periodic
 * work. Each run of doWork reads the account from AppRepository. An empty account stops both the
 * service and this periodic work, so startAuthWorker must be called again to resume the checks.
 */
package com.telmelin.ent.app.component.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.telmelin.ent.app.component.service.AuthService
import com.telmelin.ent.app.repository.AppRepository
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.util.concurrent.TimeUnit

class AuthWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    private val appRepository: AppRepository by KoinJavaComponent.inject(AppRepository::class.java)

    override suspend fun doWork(): Result {
        val account = appRepository.getAccount(true)
        return if (account.isEmpty()) {
            Timber.e("当前用户不存在")
            stopAuthService()
            stopAuthWorker(applicationContext)
            Result.failure()
        } else {
            Timber.d("当前用户为$account")
            startAuthService()
            Result.success()
        }
    }

    private fun startAuthService() = AuthService.start(applicationContext)

    private fun stopAuthService() = AuthService.stop(applicationContext)

}

private const val AUTH_WORKER_NAME = "szca_auth_worker"

fun startAuthWorker(context: Context) {
    val request = PeriodicWorkRequest
        .Builder(AuthWorker::class.java, 905, TimeUnit.SECONDS)
        .setConstraints(Constraints.NONE)
        .build()
    WorkManager.getInstance(context.applicationContext).enqueueUniquePeriodicWork(
        AUTH_WORKER_NAME,
        ExistingPeriodicWorkPolicy.REPLACE,
        request
    )
}

fun stopAuthWorker(context: Context) {
    WorkManager.getInstance(context.applicationContext).cancelUniqueWork(AUTH_WORKER_NAME)
}
