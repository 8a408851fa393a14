/*
 * Base for one recorded stroke that DrawingBoard replays, holding its paint.
 */
package com.telmelin.ent.base.widget

import android.graphics.Canvas
import android.graphics.Paint

abstract class DrawingInfo(val paint: Paint) {

    internal abstract fun draw(canvas: Canvas)
}
