/*
 * Numeric-code lock screen built on LockBaseFragment. It gives the base class the lockNumber view
 * as its ILockAction, picks a title from lockStatus, and sets its own getSecondWrongDelayTime
 * value. Unlike the gesture screen, it registers no illegal-input listener.
 */
package com.telmelin.ent.lock.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telmelin.ent.lock.LockStatus
import com.telmelin.ent.lock.R
import com.telmelin.ent.lock.databinding.FragmentLockNumberBinding
import com.telmelin.ent.lock.interface_.ILockAction

class LockNumberFragment : LockBaseFragment() {

    private lateinit var binding: FragmentLockNumberBinding

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle): LockNumberFragment {
            val fragment = LockNumberFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLockNumberBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getLockAction(): ILockAction {
        // binding is assigned in onCreateView, so this is valid only after the view exists.
        return binding.lockNumber
    }

    override fun initTitle() {
        // Only the first-input prompt is number-specific; the INPUT_SECOND and fallback strings
        // are shared with the gesture screen.
        val resId = when (lockStatus) {
            LockStatus.INPUT_FIRST -> {
                R.string.number_input_first
            }
            LockStatus.INPUT_SECOND -> {
                R.string.input_second
            }
            else -> {
                R.string.verify_pwd
            }
        }
        binding.tvTitle.text = getString(resId)
    }

    override fun getSecondWrongDelayTime(): Long {
        // Larger than the gesture screen's 300.
        return 1100
    }
}
