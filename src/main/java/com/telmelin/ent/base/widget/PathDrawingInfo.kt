/*
 * One recorded stroke, replayed by drawing its stored path with its stored paint.
 */
package com.telmelin.ent.base.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

class PathDrawingInfo(paint: Paint, val path: Path) : DrawingInfo(paint) {
    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }
}
