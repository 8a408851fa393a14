/*
 * Hosts a ZBarView scanner and acts as its delegate. The camera scans from each onStart until
 * onStop, and the gallery button picks an image whose bitmap the same view decodes. A successful
 * read finishes the activity with the text, which callers read back with getQrcodeResult.
 */
package com.telmelin.ent.base.widget.qr

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import cn.bingoogolapple.qrcode.zbar.ZBarView
import com.telmelin.ent.base.databinding.ActivityScanQrcodeQrBinding

/**
 * Scans a QR code with the camera, or decodes one in an image picked from the gallery, and returns its text
 * (none when nothing could be read) with RESULT_OK; closing returns RESULT_CANCELED.
 */
class QrScanCodeActivity : AppCompatActivity(), ZBarView.Delegate {
    private lateinit var binding: ActivityScanQrcodeQrBinding

    /**
     * Registered at construction, since result launchers must be registered before the activity
     * starts; a dismissed picker gives a null uri and nothing happens.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            // A stream that fails to open or decode leaves bitmap null instead of throwing.
            val bitmap = runCatching { contentResolver.openInputStream(it).use { input -> BitmapFactory.decodeStream(input) } }.getOrNull()
            binding.zbarView.decodeQRCode(bitmap)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanQrcodeQrBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.zbarView.setDelegate(this)
        binding.mCloseIv.setOnClickListener { finish() }
        binding.mGalleryIv.setOnClickListener { pickImage.launch("image/*") }
    }

    override fun onStart() {
        super.onStart()
        binding.zbarView.startSpotAndShowRect()
    }

    /**
     * Stopping the camera before super releases it while the activity is off screen; onStart
     * restarts scanning, for instance after the gallery picker returns.
     */
    override fun onStop() {
        binding.zbarView.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        binding.zbarView.onDestroy()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT, result))
        finish()
    }

    /** Without a camera the gallery remains. */
    override fun onScanQRCodeOpenCameraError() {}

    companion object {
        private const val EXTRA_RESULT = "qrcode_result"

        fun getQrcodeResult(intent: Intent): String? = intent.getStringExtra(EXTRA_RESULT)
    }
}
