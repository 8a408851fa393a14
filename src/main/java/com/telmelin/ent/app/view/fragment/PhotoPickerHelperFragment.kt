/*
 * Holds one pending callback that both operations share. Each call replaces it, so only the latest
 * caller receives a result. Both launchers are registered as fields, before the fragment starts.
 */
package com.telmelin.ent.app.view.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * A fragment without a view through which PhotoPickerManager takes a photo into a given uri or picks one.
 */
class PhotoPickerHelperFragment : Fragment() {
    private var onResult: ((PhotoOpResult) -> Unit)? = null
    private var target: Uri? = null

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = target
        // Success needs the camera to report a saved photo and a target to be set. The photo is
        // then in the uri that capturePhoto received.
        onResult?.invoke(if (saved && uri != null) PhotoOpResult.Success(uri) else PhotoOpResult.Error("拍照失败"))
    }

    private val pick = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        // A picked photo's uri comes from the returned intent's data. A cancel or an empty result
        // becomes an Error.
        onResult?.invoke(if (result.resultCode == Activity.RESULT_OK && uri != null) PhotoOpResult.Success(uri) else PhotoOpResult.Error("未选择照片"))
    }

    fun capturePhoto(uri: Uri, callback: (PhotoOpResult) -> Unit) {
        onResult = callback
        // Kept so the result handler can return the same uri the camera wrote to.
        target = uri
        takePicture.launch(uri)
    }

    fun pickPhoto(intent: Intent, callback: (PhotoOpResult) -> Unit) {
        onResult = callback
        pick.launch(intent)
    }
}
