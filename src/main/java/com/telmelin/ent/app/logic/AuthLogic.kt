/*
 * Shows dialogs and reacts to incoming authorization requests. The two dialog helpers suspend the
 * caller until the dialog's listener reports an action. handlePendingAuthInfo records a request,
 * posts a high-priority full-screen notification and opens MainActivity for it. The notification
 * id is derived from the request itself, so cancelAuthNotification can recompute it later without
 * storing it.
 */
package com.telmelin.ent.app.logic

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentManager
import com.daldemex.ent.app.core.model.AuthInfo
import com.telmelin.ent.app.R
import com.telmelin.ent.app.repository.AuthRepository
import com.telmelin.ent.app.util.genNotificationBuilder
import com.telmelin.ent.app.util.getNotificationManager
import com.telmelin.ent.app.view.activity.MainActivity
import com.telmelin.ent.app.widget.SealDialogAction
import com.telmelin.ent.app.widget.SealDialogFragment
import com.telmelin.ent.app.widget.SealDialogListener
import com.telmelin.ent.app.widget.TimePickerDialogAction
import com.telmelin.ent.app.widget.TimePickerDialogFragment
import com.telmelin.ent.app.widget.TimePickerDialogListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

private const val NOTIFICATION_CHANNEL_ID = "auth_push_notification_id"

suspend fun showSealDialog(fm: FragmentManager): SealDialogAction {
    // The continuation resumes only from the listener, so the caller stays suspended until the
    // user picks an action or the coroutine is cancelled. Cancelling does not close the fragment.
    return suspendCancellableCoroutine { con ->
        val fragment = SealDialogFragment()
        fragment.sealListener = (object : SealDialogListener {
            override fun onSealAction(
                action: SealDialogAction,
                dialogFragment: SealDialogFragment
            ) {
                con.resume(action)
            }
        })
        fragment.show(fm)
    }
}

/**
 * Matches keys ignoring case, so "CLIENTIP" and "clientIp" both get the localized client IP label.
 * Any other key is returned unchanged as its own label.
 */
fun getAuthInfoKeyName(context: Context, key: String): String {
    return when {
        key.equals("clientName", true) -> context.getString(R.string.auth_info_client_name)
        key.equals("clientOS", true) -> context.getString(R.string.auth_info_client_os)
        key.equals("clientIP", true) -> context.getString(R.string.auth_info_client_ip)
        key.equals("op_name", true) -> context.getString(R.string.auth_info_op_name)
        else -> key
    }
}

suspend fun showTimePickerDialog(
    fm: FragmentManager,
    title: String,
    hour: Int,
    minute: Int
): TimePickerDialogAction {
    // This works the same way as showSealDialog. The dialog starts at the given hour and minute,
    // and the caller receives whatever action the listener reports.
    return suspendCancellableCoroutine { con ->
        val fragment = TimePickerDialogFragment(title, hour, minute)
        fragment.timePickerListener = (object :
            TimePickerDialogListener {
            override fun onTimePickerAction(
                action: TimePickerDialogAction,
                dialogFragment: TimePickerDialogFragment
            ) {
                con.resume(action)
            }
        })
        fragment.show(fm)
    }
}


fun getAuthNotificationId(authInfo: AuthInfo): Int {
    // Converts the create time from milliseconds to whole seconds, so 12,345 ms becomes 12.
    val holdOn = (authInfo.createTime / 1000).toInt()
    //生成一个尽量不重复的id
    return authInfo.authId.hashCode() + holdOn
}

/**
 * This only works because getAuthNotificationId is deterministic: the same authId and createTime
 * give the id the notification was posted under.
 */
fun cancelAuthNotification(context: Context, authInfo: AuthInfo) {
    context.getNotificationManager().cancel(getAuthNotificationId(authInfo))
}

fun handlePendingAuthInfo(
    context: Context, authRepository: AuthRepository,
    account: String, authInfo: AuthInfo
) {
    val appContext = context.applicationContext
    //先推送到待签列表
    authRepository.addPendingAuthInfo(authInfo)
    //发notification通知
    val notificationId = getAuthNotificationId(authInfo)
    val intent = MainActivity.genStarter(appContext, account, authInfo)
    // The notification id is also the request code, so each request gets its own PendingIntent
    // instead of reusing another request's intent and extras.
    val pendingIntent = PendingIntent.getActivity(appContext, notificationId, intent, PendingIntent.FLAG_IMMUTABLE)

    val channelId = NOTIFICATION_CHANNEL_ID
    val channelName = appContext.getString(R.string.auth_push_notification_channel_name)
    // The request is shown as a call-like alert with a full-screen intent. VISIBILITY_SECRET keeps
    // it off the lock screen, and it disappears once tapped.
    val notification = appContext.genNotificationBuilder(channelId, channelName)
        .setContentTitle(appContext.getString(R.string.pending_auth_notification_title))
        .setContentText(
            String.format(
                appContext.getString(R.string.pending_auth_notification_content),
                authInfo.authCode
            )
        )
        .setAutoCancel(true)
        .setVisibility(NotificationCompat.VISIBILITY_SECRET)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setCategory(NotificationCompat.CATEGORY_CALL)
        .setFullScreenIntent(pendingIntent, true)
        .setContentIntent(pendingIntent)
        .build()

    // The notification is posted before the activity is started directly, so the request still has
    // a notification when the activity is closed.
    appContext.getNotificationManager().notify(notificationId, notification)
    //直接启动pending activity
    appContext.startActivity(MainActivity.genStarter(appContext, account, authInfo))
}
