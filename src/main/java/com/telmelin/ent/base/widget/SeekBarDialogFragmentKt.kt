/*
 * Suspends until the seek-bar dialog reports an action, then resumes with that action. It creates
 * the fragment with the given progress and passes each reported action to resumeSafely on the
 * continuation. Then it shows the fragment on fm.
 */
@file:JvmName("SeekBarDialogFragmentKt")

package com.telmelin.ent.base.widget

import androidx.fragment.app.FragmentManager
import com.telmelin.ent.base.ext.resumeSafely
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun showSeekBarDialog(fm: FragmentManager, progress: Int): SeekBarDialogAction =
    suspendCancellableCoroutine { cont ->
        SeekBarDialogFragment(progress).apply {
            seekBarDialogListener = object : SeekBarDialogListener {
                override fun onSeekBarAction(
                    action: SeekBarDialogAction,
                    fragment: SeekBarDialogFragment
                ) {
                    cont.resumeSafely(action)
                }
            }
        }.show(fm)
    }
