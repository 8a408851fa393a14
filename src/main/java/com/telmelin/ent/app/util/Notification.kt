/*
 * Builds notifications and opens the app's notification settings. genNotificationBuilder is the
 * entry point: it calls genNotificationChannel only on API 26 and later, since NotificationChannel
 * does not exist earlier, then sets icon, time, defaults and priority. openNotificationSetting
 * picks a settings screen by API level.
 */
package com.telmelin.ent.app.util

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.telmelin.ent.app.R

/**
 * 生成一个NotificationCompat.Builder
 */
fun Context.genNotificationBuilder(channelId: String, channelName: String): NotificationCompat.Builder {
    // Each call registers the channel again; creating an existing id again does not reset the
    // user's changes to that channel.
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = genNotificationChannel(this, channelId, channelName)
        NotificationCompat.Builder(applicationContext, channel.id)
    } else {
        NotificationCompat.Builder(applicationContext)
    }
    builder.setSmallIcon(R.drawable.img_logo)
    builder.setWhen(System.currentTimeMillis())
    // DEFAULT_ALL and PRIORITY_HIGH apply on devices before 8.0; from 8.0 the channel's importance
    // and settings decide.
    builder.setDefaults(Notification.DEFAULT_ALL)
    builder.priority = Notification.PRIORITY_HIGH
    return builder
}

/**
 * 生成一个NotificationChannel
 */
fun genNotificationChannel(context: Context, channelId: String, channelName: String): NotificationChannel {
    // A channel's behaviour is fixed once it is created, so edits here reach only new installs or
    // new channel ids.
    val importance = NotificationManager.IMPORTANCE_HIGH
    val channel = NotificationChannel(channelId, channelName, importance)
    /*
     * 设置绕过免打扰模式
     */
    channel.setBypassDnd(true)
    /*
     * 开启指示灯
     */
    channel.enableLights(true)
    channel.lightColor = Color.BLUE
    // VISIBILITY_SECRET hides the notification on a secure lock screen.
    channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
    channel.enableVibration(true)
    // The first value is the delay before vibrating, so the pattern is off 100 ms, on 100 ms, off
    // 200 ms.
    channel.vibrationPattern = longArrayOf(100, 100, 200)
    channel.setShowBadge(true)
    context.getNotificationManager().createNotificationChannel(channel)
    return channel
}

fun Context.getNotificationManager(): NotificationManagerCompat {
    return NotificationManagerCompat.from(this)
}

fun openNotificationSetting(context: Context) {
    val intent = Intent()
    // From 8.0 the app's notification settings page opens. Older versions fall back to the app
    // details page and also set app_package and app_uid extras.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // android 8.0引导
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
    } else {
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", context.packageName, null)
        intent.putExtra("app_package", context.packageName)
        intent.putExtra("app_uid", context.applicationInfo.uid)
    }
    // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
    // startActivity throws.
    if (context !is Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
}
