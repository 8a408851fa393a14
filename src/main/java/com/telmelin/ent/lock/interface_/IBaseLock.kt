/*
 * Supplies default sound and vibration helpers for a lock. initMediaParams must run before the
 * other methods, since it fills the three properties and loads the sound that playMusic plays.
 */
package com.telmelin.ent.lock.interface_

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Vibrator
import com.telmelin.ent.lock.R

internal interface IBaseLock {
    var audioManager: AudioManager
    var vibrator: Vibrator
    var soundPool: SoundPool
    fun initMediaParams(cxt: Context, pointCount: Int) {
        audioManager = cxt.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        vibrator = cxt.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val builder = SoundPool.Builder()
        // pointCount sets how many streams the pool can play at the same time.
        builder.setMaxStreams(pointCount)
        val attrs = AudioAttributes.Builder()
            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
            .build()
        builder.setAudioAttributes(attrs)
        soundPool = builder.build()
        //加载音效
        soundPool.load(cxt, R.raw.lock, 1)
    }

    fun playMusic() {
        // Returns without sound unless the ringer is in normal mode, so silent and vibrate modes
        // stay quiet.
        if (AudioManager.RINGER_MODE_NORMAL != audioManager.ringerMode) return
        soundPool.play(1, 1f, 1f, 0, 0, 1f)
    }

    /**
     * 振动
     */
    fun vibrator() {
        // Vibrates for 30 milliseconds per call.
        vibrator.vibrate(30L)
    }

}
