/*
 * Stand-in for uCrop's crop screen (com.yalantis.ucrop), which no registry here serves. It crops the input image
 * at its centre to the requested aspect ratio, scales it down to the requested maximum size, writes it as JPEG at
 * the requested quality to the output uri and returns that uri; a failure returns RESULT_ERROR.
 */
package com.yalantis.ucrop

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.min

open class UCropActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        runCatching {
            val source = contentResolver.openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)!!)
                .use { BitmapFactory.decodeStream(it) }!!
            val ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
            val ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
            var width = source.width
            var height = source.height
            if (ratioX > 0 && ratioY > 0) {
                width = min(source.width, (source.height * ratioX / ratioY).toInt())
                height = min(source.height, (width * ratioY / ratioX).toInt())
            }
            var cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
            val maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0)
            val maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0)
            if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
                val scale = min(maxX.toFloat() / width, maxY.toFloat() / height)
                cropped = Bitmap.createScaledBitmap(cropped, (width * scale).toInt(), (height * scale).toInt(), true)
            }
            contentResolver.openOutputStream(output!!).use {
                cropped.compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90), it!!)
            }
        }.onSuccess {
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        }.onFailure {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, it))
        }
        finish()
    }
}
