/*
 * Stand-in for BGAQRCode-Android's ZBarView (cn.bingoogolapple.qrcode.zbar), which no registry here serves: the
 * members that the scan layouts and QrScanCodeActivity call. The camera is a device that is not here, so
 * startCamera reports that it can't open one; a QR code in a bitmap is decoded with ZXing (com.google.zxing:core).
 */
package cn.bingoogolapple.qrcode.zbar

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

class ZBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface Delegate {
        fun onScanQRCodeSuccess(result: String?)

        fun onScanQRCodeOpenCameraError()
    }

    private var delegate: Delegate? = null

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    fun startSpotAndShowRect() = startCamera()

    fun startCamera() {
        delegate?.onScanQRCodeOpenCameraError()
    }

    fun stopCamera() {}

    fun onDestroy() {
        delegate = null
    }

    /** Decodes the QR code in the bitmap and hands its text (null when there is none) to the delegate. */
    fun decodeQRCode(bitmap: Bitmap?) {
        val text = bitmap?.let {
            val pixels = IntArray(it.width * it.height)
            it.getPixels(pixels, 0, it.width, 0, 0, it.width, it.height)
            runCatching {
                QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(it.width, it.height, pixels)))).text
            }.getOrNull()
        }
        delegate?.onScanQRCodeSuccess(text)
    }
}
