/*
 * Tests the gallery path of QrScanCodeActivity: scan writes a bitmap to a PNG in the cache, taps
 * the gallery icon, answers the recorded content-picker request with that file's URI and returns
 * the result code and decoded text the screen set. A generated QR code must round-trip its text,
 * and a blank image must give no text.
 */
package com.telmelin.ent.base.widget

import com.telmelin.ent.AppTest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.telmelin.ent.base.R
import com.telmelin.ent.base.widget.qr.QrScanCodeActivity
import com.telmelin.ent.base.widget.qr.QrScanUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QrScanCodeActivityTest : AppTest() {
    /** Picks the image from the gallery in the scan screen; what the screen returns. */
    private fun scan(image: Bitmap): Pair<Int, String?> {
        val activity = Robolectric.buildActivity(QrScanCodeActivity::class.java).setup().get()
        // PNG is lossless, so the quality argument of 100 has no effect.
        val file = File(activity.cacheDir, "picked.png").apply { outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        activity.findViewById<android.view.View>(R.id.mGalleryIv)!!.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val shadow = shadowOf(activity)
        // A missing result intent gives null text.
        return shadow.resultCode to shadow.resultIntent?.let { QrScanCodeActivity.getQrcodeResult(it) }
    }

    @Test
    fun returnsTheTextOfAPickedQrImage() {
        val text = "authOther:7d1c-42"
        assertEquals(Activity.RESULT_OK to text, scan(QrScanUtils.generateQRCode(text, 300, 300)))
    }

    @Test
    fun anImageWithoutACodeReturnsNoText() {
        val blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.WHITE) }
        assertNull(scan(blank).second)
    }
}
