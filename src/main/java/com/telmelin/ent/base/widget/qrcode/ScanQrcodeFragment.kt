/*
 * Starts QrScanCodeActivity for a result from a headless fragment kept under one tag, and turns
 * the result into a ScanQrcodeResult for the callback given to scan. getScanQrcodeFragment reuses
 * that fragment or creates and attaches it.
 */
package com.telmelin.ent.base.widget.qrcode

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telmelin.ent.base.ext.getOrCreateFragment
import com.telmelin.ent.base.widget.qr.QrScanCodeActivity

private const val SCAN_QRCODE_FM_TAG = "scan_qrcode_fragment"

/**
 * A fragment without a view that opens QrScanCodeActivity and reports what it read.
 */
class ScanQrcodeFragment : Fragment() {
    private var callback: ((ScanQrcodeResult) -> Unit)? = null

    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val content = result.data?.let { QrScanCodeActivity.getQrcodeResult(it) }
        callback?.invoke(
            when {
                // Any result other than RESULT_OK is Cancel, even one carrying text; an OK result
                // with null or empty text is Failure.
                result.resultCode != Activity.RESULT_OK -> ScanQrcodeResult.Cancel
                content.isNullOrEmpty() -> ScanQrcodeResult.Failure
                else -> ScanQrcodeResult.Success(content)
            }
        )
    }

    fun scan(callback: (ScanQrcodeResult) -> Unit) {
        // Only the latest callback is kept, so a second scan replaces the first one's callback.
        this.callback = callback
        launcher.launch(Intent(requireContext(), QrScanCodeActivity::class.java)
            .putExtra("file_provider_authority", arguments?.getString("file_provider_authority")))
    }
}

fun getScanQrcodeFragment(fm: FragmentManager, authority: String): ScanQrcodeFragment =
    fm.getOrCreateFragment(SCAN_QRCODE_FM_TAG) {
        ScanQrcodeFragment().apply {
            arguments = bundleOf("file_provider_authority" to authority)
            // commitNow attaches the fragment at once, so scan can call requireContext right after
            // it is returned.
            fm.beginTransaction().add(this, SCAN_QRCODE_FM_TAG).commitNow()
        }
    }
