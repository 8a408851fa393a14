/*
 * Displays a single image whose Uri is kept in imageUri. The base class hooks restore that Uri
 * from the bundles and save it again, onActivityCreated renders it once, and showImage changes it
 * later. Uri.EMPTY, the initial value, shows a placeholder icon.
 */
package com.syvirex.dkpreview.fragment

import com.syvirex.dkpreview.R
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.fragment_preview_image.*

class PreviewImageFragment : BaseFragment() {

    private var imageUri: Uri = Uri.EMPTY

    fun showImage(uri: Uri) {
        imageUri = uri
        // Posting defers drawing until photoView is ready, and the lambda reads imageUri when it
        // runs, so the last of several quick calls wins. The view must already exist when this is
        // called.
        photoView.post {
            if (Uri.EMPTY == imageUri) {
                photoView.setImageResource(R.drawable.ic_image_24dp)
            } else {
                photoView.setImageURI(imageUri)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showImage(imageUri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_preview_image, container, false)
    }

    override fun restoreState(bundle: Bundle?) {
        // A missing bundle or key leaves the current Uri unchanged, so arguments stay in effect
        // when the saved state has no Uri.
        bundle?.getParcelable<Uri>(imageUriKey)?.let {
            imageUri = it
        }
    }

    override fun storeState(bundle: Bundle) {
        bundle.putParcelable(imageUriKey, imageUri)
    }

    companion object {
        const val imageUriKey = "arg_image_uri"
    }
}
