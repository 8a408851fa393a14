/*
 * Turns the callback API of a headless TakePhotoFragment into suspend functions. Each call finds
 * or adds that fragment under one tag, starts a capture or a pick, and resumes the coroutine from
 * its callback. Captured photos pass through crop before resuming; picked ones do not. uriToBitmap
 * separately decodes a content URI.
 */
package com.telmelin.ent.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.telmelin.ent.base.ext.resumeSafely
import com.telmelin.ent.app.view.fragment.OutPhotoOpResult
import com.telmelin.ent.app.view.fragment.TakePhotoFragment
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 拍照并裁剪
 */
suspend fun captureTakePhoto(
    fm: FragmentManager,
    authority: String,
    delPhoto: Boolean = true
): OutPhotoOpResult {
    return suspendCancellableCoroutine { cont ->
        val fragment = getTakePhotoFragment(fm, authority, delPhoto)
        // The wrapped callback crops a successful capture and resumes only with the crop result.
        fragment.capture(genCropPhotoCb(fragment, true, cont))
    }
}

/**
 * 从相册选取照片
 */
suspend fun pickPhoto(fm: FragmentManager, authority: String): OutPhotoOpResult {
    return suspendCancellableCoroutine { cont ->
        getTakePhotoFragment(fm, authority).pick { cont.resumeSafely(it) }
    }
}

/**
 * 把Lambda类型的回调改成挂载协程
 */
private fun genCropPhotoCb(
    fragment: TakePhotoFragment,
    fromCamera: Boolean,
    cont: CancellableContinuation<OutPhotoOpResult>
): (OutPhotoOpResult) -> Unit {
    // Wraps the final callback f: a Success goes to crop with fromCamera, and any other result
    // reaches f unchanged.
    val prepare = { f: (OutPhotoOpResult) -> Unit ->
        fun(result: OutPhotoOpResult) {
            if (result is OutPhotoOpResult.Success) {
                //启动裁剪
                fragment.crop(result.uri, fromCamera) {
                    //回调
                    f.invoke(it)
                }
            } else {
                //什么都不用干，直接回调
                f.invoke(result)
            }
        }
    }
    return prepare { cont.resumeSafely(it) }
}

/**
 * 获得拍照Fragment
 */
private fun getTakePhotoFragment(
    fm: FragmentManager,
    fileProviderAuthority: String,
    delPhoto: Boolean = true
): TakePhotoFragment {
    val fragmentTag = "take_photo_fragment"
    var fragment =
        fm.findFragmentByTag(fragmentTag) as? TakePhotoFragment
    if (fragment == null) {
        fragment = TakePhotoFragment.newInstance(fileProviderAuthority, delPhoto)
        fm.run {
            // executePendingTransactions applies the add at once, so the caller can use the
            // fragment right away; later calls find it by the same tag.
            beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss()
            executePendingTransactions()
        }
    } else {
        fragment.setDelPhoto(delPhoto)
    }
    return fragment
}

/**
 * 把URI转成bitmap
 */
suspend fun uriToBitmap(context: Context, uri: Uri): Bitmap? {
    var bitmap: Bitmap?
    try {
        // An IOException while opening or decoding yields null instead of propagating.
        val inputStream = context.contentResolver.openInputStream(uri)
        bitmap = BitmapFactory.decodeStream(inputStream)
        inputStream?.close()
    } catch (e: IOException) {
        bitmap = null
        e.printStackTrace()
    }
    return bitmap
}
