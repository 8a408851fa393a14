/*
 * Captures a photo into a timestamped cache file exposed through the FileProvider authority from
 * the arguments, picks an image with GetContent, or crops an image with uCrop into another cache
 * file. Each operation keeps its own callback, and results come back as OutPhotoOpResult Success,
 * Cancel or Failure. delPhoto comes from the arguments, defaults to true and can be changed later
 * with setDelPhoto.
 */
package com.telmelin.ent.app.view.fragment

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.telmelin.ent.base.util.UseCrop
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * A fragment without a view that takes a photo with the camera app into a file of the app's FileProvider, or
 * picks one from the gallery, and crops it; with delPhoto the uncropped photo is deleted once cropped.
 */
class TakePhotoFragment : Fragment() {

    companion object {
        private const val ARG_AUTHORITY = "file_provider_authority"
        private const val ARG_DEL_PHOTO = "del_photo"

        fun newInstance(authority: String, delPhoto: Boolean) = TakePhotoFragment().apply {
            // Stored as arguments so the values survive a recreation of the fragment.
            arguments = bundleOf(ARG_AUTHORITY to authority, ARG_DEL_PHOTO to delPhoto)
        }
    }

    /**
     * Stays true until onCreate reads the argument.
     */
    private var delPhoto = true
    private var photo: File? = null
    private var onCaptured: ((OutPhotoOpResult) -> Unit)? = null
    private var onCropped: ((OutPhotoOpResult) -> Unit)? = null
    private var cropSource: Uri? = null
    private var onPicked: ((OutPhotoOpResult) -> Unit)? = null

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val file = photo
        // An empty file counts as Cancel even when the camera reports saved; for example, a length
        // of 0 gives Cancel.
        onCaptured?.invoke(if (saved && file != null && file.length() > 0) OutPhotoOpResult.Success(uriOf(file)) else OutPhotoOpResult.Cancel)
    }

    private val cropImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val output = result.data?.let { UCrop.getOutput(it) }
        // The source is deleted whatever the crop result, before the callback runs, and only when
        // crop had fromCamera set. A failed delete is ignored.
        if (delPhoto) cropSource?.let { runCatching { requireContext().contentResolver.delete(it, null, null) } }
        onCropped?.invoke(
            when {
                result.resultCode == Activity.RESULT_OK && output != null -> OutPhotoOpResult.Success(output)
                // RESULT_ERROR gives Failure. Any other outcome, a user cancel included, gives
                // Cancel.
                result.resultCode == UCrop.RESULT_ERROR -> OutPhotoOpResult.Failure
                else -> OutPhotoOpResult.Cancel
            }
        )
    }

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onPicked?.invoke(if (uri != null) OutPhotoOpResult.Success(uri) else OutPhotoOpResult.Cancel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument keeps the default of true.
        delPhoto = arguments?.getBoolean(ARG_DEL_PHOTO, true) ?: true
    }

    fun setDelPhoto(delPhoto: Boolean) {
        this.delPhoto = delPhoto
    }

    fun capture(callback: (OutPhotoOpResult) -> Unit) {
        onCaptured = callback
        // The timestamp gives each capture its own file. The FileProvider paths must cover
        // cacheDir, or getUriForFile throws.
        val file = File(requireContext().cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        photo = file
        // If uriOf or the launch throws, the caller gets Failure at once, and the result handler
        // is never reached.
        runCatching { takePicture.launch(uriOf(file)) }.onFailure { callback(OutPhotoOpResult.Failure) }
    }

    /** Picks an image from the gallery. */
    fun pick(callback: (OutPhotoOpResult) -> Unit) {
        onPicked = callback
        runCatching { pickImage.launch("image/*") }.onFailure { callback(OutPhotoOpResult.Failure) }
    }

    fun crop(uri: Uri, fromCamera: Boolean, callback: (OutPhotoOpResult) -> Unit) {
        onCropped = callback
        // Only camera photos are marked for deletion; a gallery uri is never deleted here.
        cropSource = if (fromCamera) uri else null
        // uCrop writes the cropped image to this uri; UCrop.getOutput returns it in the result.
        val output = Uri.fromFile(File(requireContext().cacheDir, "crop_${System.currentTimeMillis()}.jpg"))
        cropImage.launch(UseCrop.getIntent(requireContext(), UCrop.of(uri, output).getIntent(requireContext())))
    }

    /**
     * requireArguments and !! throw if the fragment was not created through newInstance.
     */
    private fun uriOf(file: File): Uri = FileProvider.getUriForFile(requireContext(), requireArguments().getString(ARG_AUTHORITY)!!, file)
}
