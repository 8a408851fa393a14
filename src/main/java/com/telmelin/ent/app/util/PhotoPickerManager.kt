/*
 * Launches camera capture or gallery picking from an Activity by handing the work to a headless
 * PhotoPickerHelperFragment. That fragment is found by tag or added on first use, and it reports
 * back through a PhotoOpResult callback. For capture, a temp JPEG is first created in the cache
 * dir and turned into a FileProvider content URI so the camera app can write into it. Setup
 * failures are delivered as PhotoOpResult.Error instead of being thrown.
 */
package com.telmelin.ent.app.util

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telmelin.ent.app.view.fragment.PhotoOpResult
import com.telmelin.ent.app.view.fragment.PhotoPickerHelperFragment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 照片选择和拍照管理器
 * 提供在 Activity 中使用的便捷接口
 */
class PhotoPickerManager(
    private val context: Context,
    private val fragmentManager: FragmentManager
) {
    private val FRAGMENT_TAG = "photo_picker_helper"

    // 获取或创建专用的 helper Fragment
    private val photoPickerFragment: Fragment by lazy {
        // Looking the fragment up by tag first keeps a second helper from being added when one is
        // already attached, for example one the FragmentManager restored.
        fragmentManager.findFragmentByTag(FRAGMENT_TAG) ?: run {
            val fragment = PhotoPickerHelperFragment()
            fragmentManager.beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commit()
            // Runs the add synchronously, so the fragment is attached before capturePhoto or
            // pickPhoto calls into it on first access.
            fragmentManager.executePendingTransactions()
            fragment
        }
    }

    /**
     * 从相机拍摄照片
     */
    fun capturePhoto(callback: (PhotoOpResult) -> Unit) {
        try {
            val photoFile = createImageFile()
            val photoUri = FileProvider.getUriForFile(
                context,
                context.getFileProviderAuthority(),
                photoFile
            )

            (photoPickerFragment as PhotoPickerHelperFragment).capturePhoto(photoUri, callback)
        } catch (e: IOException) {
            // Only IOException from file creation is turned into an Error here; any other
            // exception reaches the caller.
            callback(PhotoOpResult.Error("创建照片文件失败: ${e.message}"))
        }
    }

    /**
     * 从相册选择照片
     */
    fun pickPhoto(callback: (PhotoOpResult) -> Unit) {
        try {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                type = "image/*"
            }
            (photoPickerFragment as PhotoPickerHelperFragment).pickPhoto(intent, callback)
        } catch (e: Exception) {
            // Catches any Exception, so a failure while creating the helper fragment is also
            // reported through the callback.
            callback(PhotoOpResult.Error("启动相册失败: ${e.message}"))
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The timestamp is only accurate to the second, but createTempFile adds its own unique
        // part, so two captures in the same second still get separate files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_${timeStamp}"
        val storageDir = context.cacheDir
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    // Extension function to get FileProvider authority
    fun Context.getFileProviderAuthority(): String = "${packageName}.FILE_PROVIDER"
}
