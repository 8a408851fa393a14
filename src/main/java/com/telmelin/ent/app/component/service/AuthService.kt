/*
 * Keeps a foreground service running that polls every few seconds for the signed-in account's
 * pending authorization request and routes it. onCreate starts a ticker on the IO dispatcher, and
 * each tick calls getAndHandleAuthInfo. That method fetches one auth info, drops repeats, and then
 * asks the user, auto-grants or ignores it, depending on the handling method the repository picks.
 * A login-elsewhere error code instead triggers logOut, which clears local state and broadcasts an
 * event. The ticker and the scope are created in onCreate and cancelled in onDestroy, and callers
 * use the companion's start and stop.
 */
package com.telmelin.ent.app.component.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.daldemex.ent.app.core.model.AuthType
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.service.AuthHandleMethod
import com.daldemex.ent.app.core.util.Jackson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telmelin.ent.app.R
import com.telmelin.ent.app.config.AppErrorCode
import com.telmelin.ent.app.logic.handlePendingAuthInfo
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.repository.AuthRepository
import com.telmelin.ent.app.util.genNotificationBuilder
import com.telmelin.ent.app.view.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.TickerMode
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class AuthService : Service() {

    /**
     * Both repositories are resolved from Koin lazily, on first access, rather than when the
     * service is constructed.
     */
    private val appRepository: AppRepository by KoinJavaComponent.inject(AppRepository::class.java)
    private val authRepository: AuthRepository by KoinJavaComponent.inject(AuthRepository::class.java)
    /**
     * Created in onCreate and shared by the polling loop and logOut, so cancelling it in onDestroy
     * stops both.
     */
    private lateinit var coroutineScope: CoroutineScope

    private lateinit var tickerChannel: ReceiveChannel<Unit>

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after killing it, and that
        // recreation runs onCreate again, which rebuilds the ticker.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()

        coroutineScope = MainScope()

        // 3 seconds
        tickerChannel = ticker(delayMillis = 3000, initialDelayMillis = 0, context = Dispatchers.IO, mode = TickerMode.FIXED_DELAY)
        // The loop takes one tick at a time and handles it fully before receiving the next, so a
        // slow poll delays the next one instead of letting several pile up. An initial delay of
        // zero makes the first poll run immediately.
        coroutineScope.launch(Dispatchers.IO) {
            for (tick in tickerChannel) {
                getAndHandleAuthInfo()
            }
        }

        // Android 14 and later require a foreground service type, here data sync, while older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIFICATION_ID, genNotification4Service())
        } else {
            startForeground(NOTIFICATION_ID, genNotification4Service(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        }
    }

    override fun onDestroy() {
        // Cancelling the channel ends the for-loop, and cancelling the scope also stops any logOut
        // still in progress.
        tickerChannel.cancel()
        coroutineScope.cancel()
        stopForeground(true)
        super.onDestroy()
    }

    private fun genNotification4Service(): Notification {
        val channelName = getString(R.string.auth_service_notification_channel_name)
        val notificationBuilder = genNotificationBuilder(
            "auth_service_notification_id",
            channelName
        ).setContentTitle(getString(R.string.auth_service_notification_title))
            .setContentText(getString(R.string.auth_service_notification_content))
            .setOngoing(true)

        // Tapping the ongoing notification opens MainActivity, and the PendingIntent uses
        // NOTIFICATION_ID as its request code.
        return notificationBuilder.setContentIntent(
            PendingIntent.getActivity(
                applicationContext,
                NOTIFICATION_ID,
                MainActivity.genStarter(applicationContext),
                PendingIntent.FLAG_IMMUTABLE
            )
        ).build()
    }

    private suspend fun getAndHandleAuthInfo() {
        val account = appRepository.getAccount(true)
        // With no account, this poll is skipped, but the ticker keeps calling, so polling resumes
        // once an account exists.
        if (account.isBlank()) {
            Timber.e("当前用户不存在")
            return
        }

        Timber.d("获取用户${account}的授权信息")
        val authInfo = try {
            authRepository.getAuthInfo(account)
        } catch (e: CoreException) {
            // logOut is started without waiting for it, and once it deletes the account, later
            // polls take the blank-account branch above.
            if (e.code in AppErrorCode.ACCOUNT_LOGIN_OTHER_DEVICE) {
                Timber.e("账号异地登录：${e.code}_${e.msg}")
                logOut(account, e.msg)
            } else if (e.code != AppErrorCode.DATA_NOT_FOUND) {
                // 错误码1003不打印
                Timber.e(e.msg)
            }

            // 直接返回循环继续
            return
        }

        // The received record is added before any handling below, so if auto-grant fails, later
        // polls skip the same auth info as a repeat.
        Timber.d("收到授权信息：${Jackson.obj2String(authInfo)}")

        // 如果该授权信息已经接收过，则无需重复处理
        if (!authRepository.addReceivedAuthRecord(authInfo)) {
            Timber.d("此授权信息已接收过，authId = $${authInfo.authId}, firstAuthTime = ${authInfo.firstAuthTime}")
            return
        }

        // The repository chooses the branch, and any method not matched here falls to else and is
        // only logged.
        when (authRepository.getAuthHandleMethod(account, authInfo)) {
            AuthHandleMethod.AskUser -> {
                // 将此授权信息转交给用户决定如何处理
                Timber.d("将此授权信息转交给用户决定如何处理")
                handlePendingAuthInfo(applicationContext, authRepository, account, authInfo)
            }

            AuthHandleMethod.AutoGrant -> {
                Timber.d("对此授权信息做自动确认处理")
                try {
                    // A failed grant is only logged, and polling continues on the next tick.
                    authRepository.auth(account, authInfo, AuthType.OK)
                    Timber.d("自动确认授权成功")
                } catch (e: CoreException) {
                    Timber.e("自动确认授权失败：${e.msg}")
                }
            }

            AuthHandleMethod.AddSealAndAskUser -> {
                // 先添加默认签章，再由用户决定如何处理此授权信息
                Timber.d("先添加默认签章，再由用户决定如何处理此授权信息")
                handlePendingAuthInfo(applicationContext, authRepository, account, authInfo)
            }

            else -> {
                Timber.d("此授权信息不做处理")
            }
        }
    }

    /**
     * Returns its Job at once, so the current poll finishes without waiting. The posted event
     * carries the message from the login-elsewhere error.
     */
    private fun logOut(account: String, msg: String): Job = coroutineScope.launch(Dispatchers.IO) {
        try {
            authRepository.clearPendingAuthInfos()
            appRepository.deleteAccount(account)
        } catch (e: Exception) {
            // 忽略异常，仍然发送异地登录事件
        } finally {
            LiveEventBus.get(AppLiveEvent.LoginOtherDevice::class.java).post(AppLiveEvent.LoginOtherDevice(msg))
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 26473

        private const val ACTION = "com.telmelin.ent.app.mo.sign.service.AuthService"

        /**
         * The intent names only an action, and setPackage limits it to this app. start and stop
         * build the same intent, so stopService matches what startService started.
         */
        private fun genIntent(context: Context): Intent {
            val action = ACTION
            return Intent().also {
                it.action = action
                it.setPackage(context.applicationContext.packageName)
            }
        }

        /**
         * Calling start while the service already runs does not create a second instance, so
         * onCreate and its ticker run only once per service lifetime.
         */
        fun start(context: Context): ComponentName? = context.applicationContext.startService(genIntent(context.applicationContext))

        fun stop(context: Context): Boolean = context.applicationContext.stopService(genIntent(context.applicationContext))
    }

}
