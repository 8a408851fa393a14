/*
 * Renders text as a QR code bitmap with ZXing, using UTF-8 and a one-module margin.
 */
package com.telmelin.ent.base.widget.qr

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QrScanUtils {
    /**
     * The QR code of the content, black on white, width by height pixels.
     */
    fun generateQRCode(content: String, width: Int, height: Int): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
            mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1))
        // Pixels run row by row: index i is column i % width and row i / width, so with width 200,
        // index 205 is (5, 1).
        val pixels = IntArray(width * height) { if (matrix[it % width, it / width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
