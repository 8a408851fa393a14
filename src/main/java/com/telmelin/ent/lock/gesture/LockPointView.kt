/*
 * Draws a 3×3 grid of dots and records a pattern from touch: a press starts afresh, each dot the
 * finger passes near is added once, and lifting reports the pattern to onCompleteListener, or to
 * onIllegalListener when it is too short. The owner answers a completed pattern with reset or with
 * error, which turns the dots red before clearing them. Sound, vibration and the drawn track
 * follow hasVoice, hasShake and hasTrack.
 */
package com.telmelin.ent.lock.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.media.AudioManager
import android.media.SoundPool
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.telmelin.ent.lock.R
import com.telmelin.ent.lock.interface_.IBaseLock
import com.telmelin.ent.lock.interface_.ILockAction
import com.telmelin.ent.lock.interface_.OnCompleteListener
import com.telmelin.ent.lock.interface_.OnIllegalListener
import kotlin.math.hypot
import kotlin.math.min

/**
 * The nine-point pattern pad. The points are numbered 0 to 8 row by row; a pattern is the numbers of the points
 * it passes, in order. One of fewer than MIN_POINTS points is illegal.
 */
class LockPointView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), ILockAction, IBaseLock {

    override var onCompleteListener: OnCompleteListener? = null
    override var onIllegalListener: OnIllegalListener? = null
    override var hasVoice: Boolean = true
    override var hasShake: Boolean = true
    override var hasTrack: Boolean = true
    override lateinit var audioManager: AudioManager
    override lateinit var vibrator: Vibrator
    override lateinit var soundPool: SoundPool

    /**
     * Point numbers in the order they were hit; each appears at most once.
     */
    private val selected = mutableListOf<Int>()
    /**
     * The last touch position, so the drawn track ends at the finger while it is down.
     */
    private var finger: Pair<Float, Float>? = null
    private var wrong = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 8f }

    init {
        initMediaParams(context, POINTS)
    }

    /**
     * The grid is a square on the shorter side, drawn from the top left; a 900×1200 view has
     * 300-pixel cells.
     */
    private fun cell() = min(width, height) / 3f

    /**
     * Point 5 is column 2, row 1, so with 300-pixel cells its center is (750, 450).
     */
    private fun center(point: Int): Pair<Float, Float> = ((point % 3) + 0.5f) * cell() to ((point / 3) + 0.5f) * cell()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) reset()
                finger = event.x to event.y
                (0 until POINTS).firstOrNull { it !in selected && hit(it, event.x, event.y) }?.let {
                    selected += it
                    if (hasVoice) playMusic()
                    if (hasShake) vibrator()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                finger = null
                // Points 0, 4, 8 and 5 give "0485".
                val pwd = selected.joinToString("")
                if (selected.size < MIN_POINTS) {
                    // A tap that hits no point resets without reporting anything.
                    if (selected.isNotEmpty()) onIllegalListener?.onIllegal(pwd, context.getString(R.string.gesture_too_short, MIN_POINTS))
                    reset()
                } else {
                    // The selection stays drawn after completion until the owner calls reset or
                    // error.
                    onCompleteListener?.onComplete(pwd)
                }
            }
        }
        invalidate()
        // Returning true keeps the rest of the gesture's MOVE and UP events coming to this view.
        return true
    }

    private fun hit(point: Int, x: Float, y: Float): Boolean {
        val (cx, cy) = center(point)
        // A touch within a quarter cell of a center counts as a hit, which is 75 pixels with
        // 300-pixel cells; the dots themselves are drawn with a radius of an eighth of a cell.
        return hypot(x - cx, y - cy) < cell() / 4
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = if (wrong) Color.RED else Color.rgb(0x15, 0x65, 0xC0)
        for (point in 0 until POINTS) {
            val (cx, cy) = center(point)
            paint.style = if (point in selected) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(cx, cy, cell() / 8, paint)
        }
        if (hasTrack && selected.isNotEmpty()) {
            val path = Path()
            selected.forEachIndexed { i, point ->
                val (x, y) = center(point)
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            finger?.let { path.lineTo(it.first, it.second) }
            paint.style = Paint.Style.STROKE
            canvas.drawPath(path, paint)
        }
    }

    override fun reset() {
        wrong = false
        clearPassword()
    }

    override fun clearPassword() {
        selected.clear()
        invalidate()
    }

    override fun error() {
        if (hasShake) vibrator()
        wrong = true
        invalidate()
        // The red state lasts half a second, and then reset clears it together with the pattern.
        postDelayed({ reset() }, 500)
    }

    companion object {
        const val POINTS = 9
        const val MIN_POINTS = 4
    }
}
