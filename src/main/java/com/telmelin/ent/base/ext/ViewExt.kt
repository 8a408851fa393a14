/*
 * Throttles a view's clicks by a minimum gap and renders a laid-out view onto a new bitmap.
 */
package com.telmelin.ent.base.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

/**
 * @Description: View 拓展函数
 */

/**
 * 设置View安全的点击事件
 * @param gap Click时间间隔 单位 ms
 */
fun View.setSafeClickListener(gap: Long = 800, action: () -> Unit) {
    var lastClick = 0L
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis() - lastClick
            // Updated even for dropped clicks, so with gap 800, taps at 0, 500 and 1000 ms fire
            // only the first.
            lastClick = System.currentTimeMillis()
            if (currentTime < gap) {
                return
            }
            action()
        }
    })
}

/**
 * 从视图中构建bitmap
 */
fun View.buildBitmap(bgColor: Int = Color.TRANSPARENT): Bitmap {
    // Width and height are 0 before layout, and createBitmap then throws.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(bgColor)
    draw(canvas)
    return bitmap
}
