/*
 * Gesture-pattern lock screen built on LockBaseFragment. It gives the base class the lockPoint
 * view as its ILockAction, picks a title from lockStatus, and supplies its own
 * getSecondWrongDelayTime value. It also registers itself as the view's OnIllegalListener, so
 * rejected gestures appear as error toasts.
 */
package com.telmelin.ent.lock.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telmelin.ent.lock.LockStatus
import com.telmelin.ent.lock.R
import com.telmelin.ent.lock.ToastUtil
import com.telmelin.ent.lock.databinding.FragmentLockGestureBinding
import com.telmelin.ent.lock.interface_.ILockAction
import com.telmelin.ent.lock.interface_.OnIllegalListener

class LockGestureFragment : LockBaseFragment(), OnIllegalListener {

    private lateinit var binding: FragmentLockGestureBinding

    companion object {

        @JvmStatic
        fun newInstance(args: Bundle): LockGestureFragment {
            val fragment = LockGestureFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLockGestureBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getLockAction(): ILockAction {
        // binding is assigned in onCreateView, so this is valid only after the view exists.
        return binding.lockPoint
    }

    override fun initTitle() {
        // INPUT_FIRST uses the gesture-specific prompt. INPUT_SECOND uses a prompt shared with the
        // number screen, and every other status falls back to the verify prompt.
        val resId = when (lockStatus) {
            LockStatus.INPUT_FIRST -> {
                R.string.gesture_input_first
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

    override fun initListener() {
        // super runs first so the base class's listeners stay in place; then this screen adds the
        // illegal-input listener.
        super.initListener()
        binding.lockPoint.onIllegalListener = this
    }

    /**
     * Only errorInfo is shown; inputPwd is not used here.
     */
    override fun onIllegal(inputPwd: String, errorInfo: String) {
        ToastUtil.error(requireContext(), errorInfo)
    }

    override fun getSecondWrongDelayTime(): Long {
        // Handed to LockBaseFragment through getSecondWrongDelayTime: 300 here, against 1100 on
        // the number screen.
        return 300
    }

}
