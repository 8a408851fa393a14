/*
 * Freehand drawing View that renders finger strokes into an off-screen ARGB bitmap and copies that
 * bitmap to the screen in onDraw. onTouchEvent builds a smoothed Path and draws it into the buffer
 * on each move. When the finger lifts, it stores copies of the path and paint as a
 * PathDrawingInfo. Undo and redo move entries between drawingList and removedList, then reDraw
 * clears the buffer and replays drawingList in order. changeOpMode switches the shared paint
 * between SRC drawing and CLEAR erasing.
 */
package com.telmelin.ent.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.telmelin.ent.base.ext.buildBitmap
import com.telmelin.ent.base.ext.dp2Px

class DrawingBoard @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * At most 20 strokes are kept, and saveSingleDrawing drops the oldest to make room for a
         * new one.
         */
        private const val MAX_CACHE_STEP = 20

        /**
         * Pen size bounds in dp, enforced by changePenSize.
         */
        const val PEN_SIZE_MIN = 1
        const val PEN_SIZE_MAX = 11
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val path = Path()
    private lateinit var bufferBitmap: Bitmap
    private lateinit var bufferCanvas: Canvas
    private var lastX = 0f
    private var lastY = 0f
    private val drawingList = ArrayList<DrawingInfo>(MAX_CACHE_STEP)
    private val removedList = ArrayList<DrawingInfo>(MAX_CACHE_STEP)
    /**
     * SRC writes the stroke color over existing pixels, and CLEAR makes the covered pixels
     * transparent, which is how erasing works.
     */
    private val drawXferMode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    private val eraseXferMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private var opMode: OpMode = OpMode.Draw
    private var penSize = context.dp2Px(1)
    /**
     * Eraser width is set once here from 11 dp and applied whenever Erase mode is entered.
     */
    private var eraserSize = context.dp2Px(11)
    /**
     * While false, erase strokes are neither drawn nor recorded. It becomes true once a stroke is
     * recorded or redone, and undo to empty or clear() resets it.
     */
    private var canErase = false

    init {
        paint.style = Paint.Style.STROKE
        paint.isFilterBitmap = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = Color.BLACK
        // Applies the Draw xfermode and the pen width to the paint.
        changeOpMode(OpMode.Draw)
    }

    /**
     * The buffer is created lazily on the first move event, so until then undo, redo and clear
     * only change the lists.
     */
    private fun canDraw(): Boolean {
        return ::bufferBitmap.isInitialized && ::bufferCanvas.isInitialized
    }

    fun changeOpMode(opMode: OpMode) {
        this.opMode = opMode
        when (opMode) {
            OpMode.Draw -> {
                paint.xfermode = drawXferMode
                paint.strokeWidth = penSize.toFloat()
            }

            OpMode.Erase -> {
                paint.xfermode = eraseXferMode
                paint.strokeWidth = eraserSize.toFloat()
            }
        }
    }

    /**
     * Clamps to 1..11 dp before converting; for example, 20 becomes dp2Px(11). In Erase mode the
     * width stays the eraser's until changeOpMode(Draw) applies penSize again.
     */
    fun changePenSize(size: Int) {
        this.penSize = context.dp2Px(size.coerceIn(PEN_SIZE_MIN, PEN_SIZE_MAX))
        if (opMode == OpMode.Draw) paint.strokeWidth = penSize.toFloat()
    }

    fun canRedo(): Boolean {
        return removedList.isNotEmpty()
    }

    fun canUndo(): Boolean {
        return drawingList.isNotEmpty()
    }

    fun redo() {
        if (canRedo()) {
            drawingList.add(removedList.removeLast())
            canErase = true
            reDraw()
        }
    }

    fun undo() {
        if (canUndo()) {
            // The newest stroke goes to removedList, so redo restores strokes in last-out order.
            removedList.add(drawingList.removeLast())
            if (drawingList.isEmpty()) {
                canErase = false
            }
            reDraw()
        }
    }

    fun clear() {
        drawingList.clear()
        removedList.clear()
        canErase = false
        // The bitmap is kept and only made transparent.
        if (canDraw()) {
            bufferBitmap.eraseColor(Color.TRANSPARENT)
            invalidate()
        }
    }

    fun output(): Bitmap {
        return buildBitmap()
    }

    /**
     * Sized from the view's width and height at first use; later size changes do not recreate it.
     */
    private fun initBuffer() {
        if (!canDraw()) {
            bufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bufferCanvas = Canvas(bufferBitmap)
        }
    }

    /**
     * Replay order matters because an erase stroke clears only what the strokes before it drew.
     */
    private fun reDraw() {
        if (canDraw()) {
            bufferBitmap.eraseColor(Color.TRANSPARENT)
            drawingList.forEach {
                it.draw(bufferCanvas)
            }
            invalidate()
        }
    }

    private fun saveSingleDrawing() {
        // Once 20 strokes are stored, the oldest is dropped and can no longer be undone, and its
        // pixels disappear at the next reDraw.
        if (drawingList.size >= MAX_CACHE_STEP) {
            drawingList.removeFirst()
        }
        // Copies are stored because the shared paint changes with mode and size, and the path is
        // reset on ACTION_UP.
        val curPaint = Paint(paint)
        val curPath = Path(path)
        val singleDrawingInfo = PathDrawingInfo(curPaint, curPath)
        drawingList.add(singleDrawingInfo)
        // A new stroke ends the strokes that undo removed, so redo cannot bring them back.
        removedList.clear()
        canErase = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canDraw()) {
            canvas.drawBitmap(bufferBitmap, 0f, 0f, null)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled board ignores touches and does not consume them.
        if (!isEnabled) return false
        // Masking drops the pointer-index bits so that the action compares by type alone.
        val action = event.action and MotionEvent.ACTION_MASK
        val x = event.x
        val y = event.y
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x
                lastY = y
                path.moveTo(x, y)
            }

            MotionEvent.ACTION_MOVE -> {
                // Smooth the stroke with a quadratic curve ending at the midpoint
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                // Creates the buffer on the first move, once the view has a size.
                initBuffer()
                if (opMode == OpMode.Draw || canErase) {
                    // Draws the whole path so far onto the buffer on each move; for example, last
                    // point (10,10) and touch (20,30) extend it with a curve ending at (15,20).
                    bufferCanvas.drawPath(path, paint)
                    lastX = x
                    lastY = y
                    invalidate()
                }
            }

            MotionEvent.ACTION_UP -> {
                // Only strokes that were actually drawn are recorded, and the path is reset either
                // way so the next ACTION_DOWN starts a new one.
                if (opMode == OpMode.Draw || canErase) {
                    saveSingleDrawing()
                }
                path.reset()
            }
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true
    }
}
