/*
 * Shows a PIN pad that collects up to PWD_LENGTH digits and hands the full PIN to
 * onCompleteListener. Each key tap goes through press, which plays the sound and vibration when
 * they are enabled, edits the shared input buffer and then redraws the dot row with showDots. The
 * dot row is filled once in init, and showDots treats every child of it as a TextView. The error
 * method empties the buffer and turns the dots red until the next key press or reset clears the
 * wrong flag, while clearPassword empties the buffer and keeps the colour.
 */
package com.telmelin.ent.lock.number

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.SoundPool
import android.os.Vibrator
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelin.ent.lock.interface_.IBaseLock
import com.telmelin.ent.lock.interface_.ILockAction
import com.telmelin.ent.lock.interface_.OnCompleteListener
import com.telmelin.ent.lock.interface_.OnIllegalListener

/**
 * The PIN pad: a row of dots for the digits entered and the keys 0 to 9 and delete. The PIN is complete at
 * PWD_LENGTH digits.
 */
class LockNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), ILockAction, IBaseLock {

    override var onCompleteListener: OnCompleteListener? = null
    override var onIllegalListener: OnIllegalListener? = null
    override var hasVoice: Boolean = true
    override var hasShake: Boolean = true
    override var hasTrack: Boolean = true
    override lateinit var audioManager: AudioManager
    override lateinit var vibrator: Vibrator
    override lateinit var soundPool: SoundPool

    private val input = StringBuilder()
    private val dots = LinearLayout(context).apply { gravity = Gravity.CENTER }
    /**
     * Only error sets this, and every key press or reset clears it, so the red dots last until the
     * next input.
     */
    private var wrong = false

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        initMediaParams(context, 1)
        repeat(PWD_LENGTH) { dots.addView(TextView(context).apply { textSize = 24f; setPadding(12, 0, 12, 0) }) }
        addView(dots)
        val keys = GridLayout(context).apply { columnCount = 3 }
        // The empty key fills the bottom-left cell of the three-column grid so that 0 sits in the
        // middle column, and it gets no click listener.
        listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE).forEach { key ->
            keys.addView(TextView(context).apply {
                text = key
                textSize = 26f
                gravity = Gravity.CENTER
                minWidth = 200
                minHeight = 150
                if (key.isNotEmpty()) setOnClickListener { press(key) }
            })
        }
        addView(keys)
        showDots()
    }

    private fun press(key: String) {
        if (hasVoice) playMusic()
        if (hasShake) vibrator()
        wrong = false
        if (key == KEY_DELETE) {
            // Delete on an empty buffer does nothing, so the index never goes below zero.
            if (input.isNotEmpty()) input.deleteCharAt(input.length - 1)
        } else if (input.length < PWD_LENGTH) {
            input.append(key)
        }
        showDots()
        // The check is on length, not on a change, so a digit tapped while six are already entered
        // calls onComplete again with the same PIN.
        if (input.length == PWD_LENGTH) onCompleteListener?.onComplete(input.toString())
    }

    private fun showDots() {
        for (i in 0 until dots.childCount) {
            (dots.getChildAt(i) as TextView).apply {
                text = if (i < input.length) "●" else "○"
                setTextColor(if (wrong) Color.RED else Color.DKGRAY)
            }
        }
    }

    override fun reset() {
        wrong = false
        clearPassword()
    }

    /**
     * Unlike reset, this leaves wrong as it is, so after error the empty dots stay red.
     */
    override fun clearPassword() {
        input.clear()
        showDots()
    }

    override fun error() {
        if (hasShake) vibrator()
        // The input is cleared before wrong is set, so showDots draws six empty dots, all in red.
        input.clear()
        wrong = true
        showDots()
    }

    companion object {
        const val PWD_LENGTH = 6
        const val KEY_DELETE = "⌫"
    }
}
