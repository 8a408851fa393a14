/*
 * Context extension helpers for manifest meta-data, screen metrics, dp conversion, permissions,
 * vibration, temp files, FileProvider URIs and the version name. The functions are independent of
 * each other. showDialog4GotoSettings passes gotoSettings to confirmOrCancel as its action.
 * EXTERNAL_PHOTO_REQUIRE_PERMISSIONS is evaluated once, when the file's class initializes.
 */
package com.telmelin.ent.base.ext

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.hjq.permissions.XXPermissions
import com.telmelin.ent.base.R
import com.telmelin.ent.base.util.confirmOrCancel
import java.io.File
import kotlin.random.Random

fun Context.getAppMetaData(key: String): String {
    val appInfo: ApplicationInfo =
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    // A missing key, or a manifest that declares no meta-data at all, gives an empty string.
    return appInfo.metaData?.getString(key) ?: ""
}

fun Context.getScreenWidth(): Int {
    val dm = resources.displayMetrics
    return dm.widthPixels
}

fun Context.getScreenHeight(): Int {
    val dm = resources.displayMetrics
    return dm.heightPixels
}

/**
 * Adding 0.5 before truncation rounds to nearest. For example, 10 dp at density 2.75 gives 27.5 +
 * 0.5, which truncates to 28.
 */
fun Context.dp2Px(dpValue: Int): Int {
    val density = resources.displayMetrics.density
    return (dpValue * density + 0.5f).toInt()
}

/**
 * The lambda opens the settings for the given permissions. Whether it runs and what Boolean comes
 * back are decided by confirmOrCancel.
 */
suspend fun Context.showDialog4GotoSettings(message: String, permissions: Array<String>): Boolean {
    return confirmOrCancel(getString(R.string.common_warn), message) {
        gotoSettings(*permissions)
    }
}

/**
 * 打开设置
 */
fun Context.gotoSettings(vararg permissions: String) {
    XXPermissions.startPermissionActivity(this, *permissions)
}

/**
 * 震动指定毫秒数，默认300毫秒
 */
fun Context.vibrate(milliseconds: Long = 300) {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    //注意使用震动效果时需要添加权限<uses-permission android:name="android.permission.VIBRATE" />
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Amplitude 100 is on the 1–255 scale that VibrationEffect accepts.
        val effect = VibrationEffect.createOneShot(milliseconds, 100)
        vibrator.vibrate(effect)
    } else {
        // Below API 26 VibrationEffect does not exist, so the duration-only call is used.
        vibrator.vibrate(milliseconds)
    }
}

/**
 * 获取app的默认FileProvider的authority
 */
fun Context.getDefaultFileProviderAuthority() = this.packageName + ".FILE_PROVIDER"

/**
 * 生成一个应用内的临时文件，外部缓存目录不可用时返回null
 * @param prefix 前缀
 */
fun Context.generateTempFile(prefix: String, extension: String = "jpg") =
    "${prefix}_${System.currentTimeMillis()}_${Random.nextInt(9999)}.${extension}".let {
        // Only a File object is built, and nothing is created on disk. Names look like
        // prefix_<millis>_<0..9998>.jpg. Returns null when there is no external cache dir or its
        // storage is not emulated.
        externalCacheDir?.let { dir ->
            if (Environment.isExternalStorageEmulated(dir)) {
                File(dir.absolutePath, it)
            } else {
                null
            }
        }
    }

fun Context.filePath2Uri(fileProviderAuthority: String, filePath: String) =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        Uri.fromFile(File(filePath))
    } else {
        FileProvider.getUriForFile(
            this,
            fileProviderAuthority,
            File(filePath)
        )
    }

/**
 * API 34+ adds the partial-selection permission as a literal string. API 33 gets the two media
 * permissions. Lower levels get WRITE_EXTERNAL_STORAGE.
 */
val EXTERNAL_PHOTO_REQUIRE_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
    // android14 引入了部分读取权限
    listOf(
        // 读取媒体文件
        Manifest.permission.READ_MEDIA_IMAGES,
        // 读取媒体文件
        Manifest.permission.READ_MEDIA_VIDEO,
        // 读取部分媒体文件
        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
    )
} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
    listOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO
    )
} else {
    listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

/**
 * 处理App权限检查。当有权限未授权时返回false
 */
fun Context.checkAppPermission(vararg permission: String): Boolean {
    // Stops at the first permission not granted. With no arguments it returns true.
    permission.forEach {
        if (ContextCompat.checkSelfPermission(
                this,
                it
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
    }
    return true
}

/**
 * 获取版本名
 */
fun Context.getVersionName(): String? {
    // getPackageInfo throws NameNotFoundException for an unknown package, and versionName may be
    // null.
    return this.applicationContext.packageManager
        .getPackageInfo(this.packageName, 0)
        ?.versionName
}
