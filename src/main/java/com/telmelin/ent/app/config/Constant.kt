/*
 * Collects app-wide limits, request codes and permission lists, with the media permission set
 * chosen from the running Android version.
 */
package com.telmelin.ent.app.config

import android.Manifest
import android.content.Context
import android.os.Build

const val ACCOUNT_MIN_LEN = 2

val PHOTO_REQUIRE_PERMISSIONS_RECOGNIZED_ID: List<String> = listOf(
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_MEDIA_IMAGES
)

val TAKE_PHOTO_PERMISSIONS = listOf(Manifest.permission.CAMERA)

val WRITE_PERMISSIONS = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

val TAKE_VIDEO_PERMISSIONS = listOf(Manifest.permission.CAMERA)

val RECORD_AUDIO_PERMISSIONS = listOf(Manifest.permission.RECORD_AUDIO)

val PHOTO_REQUIRE_PERMISSIONS = listOf(
    Manifest.permission.CAMERA
)

/**
 * Computed once at initialization. API 34 and above adds READ_MEDIA_VISUAL_USER_SELECTED for
 * partial access, API 33 asks for images and video, and older versions fall back to
 * WRITE_EXTERNAL_STORAGE.
 */
val EXTERNAL_PHOTO_REQUIRE_PERMISSIONS: List<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        listOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        )
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
        )
    } else {
        listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

val EXTERNAL_STORAGE_PERMISSIONS = listOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_MEDIA_IMAGES,
    Manifest.permission.READ_MEDIA_VIDEO,
    Manifest.permission.READ_MEDIA_AUDIO,
)

const val AUTH_CHECK_SEAL_EDITOR_CODE_REQUEST = 0x112

const val MINE_SEAL_EDITOR_CODE_REQUEST = 0x111

const val RENEW_CERT_DAYS_LIMIT = 45 // 若证书到期距现在小于指定天数，提醒续期

/**
 * Appends .FILE_PROVIDER to the package name, so package a.b gives a.b.FILE_PROVIDER.
 */
val Context.fileProviderAuthority: String
    get() = "$packageName.FILE_PROVIDER"

/**
 * Runs [action] only if the switch for [key] is on, then turns that switch off.
 */
fun useOnceBooleanData(key: String, action: () -> Unit) {
    // A missing key counts as off, so action never runs for it. The flag is cleared before action
    // runs, so a nested or throwing action still leaves it off.
    if (CacheSwitch.booleanMap.get(key) == true) {
        CacheSwitch.booleanMap.put(key, false)
        action()
    }
}
