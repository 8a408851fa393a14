/*
 * Bitmap helpers for encoding to bytes, decoding, scaling and reading raw pixels.
 */
package com.daldemex.ent.app.core.ext

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import java.io.ByteArrayOutputStream

/**
 * @des  Bitmap 扩展方法
 */

// Bitmap 压缩字节数组。
fun Bitmap.compress(format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, quality: Int = 80): ByteArray {
    val os = ByteArrayOutputStream()
    // The image is encoded into the in-memory stream; quality ranges from 0 to 100 and lossless
    // formats such as PNG ignore it.
    compress(format, quality, os)
    return os.toByteArray()
}

// Bitmap 转成字节数组。
fun Bitmap.toBytes(format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): ByteArray {
    // Always uses the default quality of 80.
    return compress(format)
}

// 字节数组转 Bitmap
fun ByteArray.toBitmap(): Bitmap {
    return BitmapFactory.decodeByteArray(this, 0, size)
}

// 缩放 Bitmap
fun Bitmap.scale(ratio: Float = 0.5f): Bitmap {
    val matrix = Matrix()
    matrix.setScale(ratio, ratio)
    // Scales both axes by ratio, so a 1000x600 bitmap becomes 500x300 at the default 0.5; false
    // turns filtering off.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix,false)
}

// 提取像素数组
fun Bitmap.toPixels(): IntArray {
    // Holds one ARGB int per pixel in row-major order; stride equals width, so pixel (x, y) sits
    // at y*width + x.
    val pixel = IntArray(width * height)
    this.getPixels(pixel, 0, width, 0, 0, width, height)
    return pixel
}
