/*
 * Hosts one lock screen at a time in lock_container, chosen from the intent extras. Input statuses
 * show the new lock type's screen, and verify statuses show the old type's screen. Screens report
 * back through nextFragment, which moves from verifying the old lock to entering the new one, and
 * through doResultAction, which finishes with RESULT_OK. The toolbar navigation button and the
 * back key finish with RESULT_CANCELED. initData must run before initView, because choosing the
 * screen reads the fields it fills.
 */
package com.telmelin.ent.lock.entrance

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.telmelin.ent.lock.LockArgs
import com.telmelin.ent.lock.LockStatus
import com.telmelin.ent.lock.LockType
import com.telmelin.ent.lock.R
import com.telmelin.ent.lock.databinding.ActivityLockVerifyBinding

class LockVerifyActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLockVerifyBinding
    private lateinit var oldLockType: String
    private lateinit var newLockType: String
    private lateinit var lockStatus: String
    private lateinit var curPwd: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLockVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        initView()
        initListener()
    }

    private fun initData() {
        val bundle = intent.extras
        if (null != bundle) {
            oldLockType = bundle.getString(LockArgs.ARG_LOCK_TYPE_OLD, "")
            newLockType = bundle.getString(LockArgs.ARG_LOCK_TYPE_NEW, "")
            lockStatus = bundle.getString(LockArgs.ARG_LOCK_STATUS, "")
            curPwd = bundle.getString(LockArgs.ARG_LOCK_PWD, "")
        }
    }

    private fun initView() {
        // An unknown status throws, so creation fails instead of showing an empty container.
        when (lockStatus) {
            LockStatus.INPUT_FIRST,
            LockStatus.INPUT_SECOND -> {
                setCurFragment(getFragmentByType(newLockType))
            }
            LockStatus.VERIFY_UPDATE,
            LockStatus.VERIFY_INPUT,
            LockStatus.VERIFY_CLEAR -> {
                setCurFragment(getFragmentByType(oldLockType))
            }
            else -> {
                throw Exception("未知状态类型LockStatus：${lockStatus}")
            }
        }

    }

    private fun getFragmentByType(type: String): Fragment {
        // Each screen receives newLockType, the current status and curPwd, even a VERIFY_* screen
        // that shows the old type.
        val bundle = Bundle()
        bundle.putString(LockArgs.ARG_LOCK_TYPE_NEW, newLockType)
        bundle.putString(LockArgs.ARG_LOCK_STATUS, lockStatus)
        bundle.putString(LockArgs.ARG_LOCK_PWD, curPwd)
        // Choosing the screen also sets the toolbar title as a side effect.
        return when (type) {
            LockType.TYPE_FINGERPRINT -> {
                binding.toolBar.title = getString(R.string.authorization_fingerprint)
                LockFingerPrintFragment.newInstance(bundle)
            }
            LockType.TYPE_GESTURE -> {
                binding.toolBar.title = getString(R.string.authorization_gesture)
                LockGestureFragment.newInstance(bundle)
            }
            LockType.TYPE_NUMBER -> {
                binding.toolBar.title = getString(R.string.authorization_number)
                LockNumberFragment.newInstance(bundle)
            }
            else -> {
                throw Exception("未知解锁类型LockType：$type")
            }
        }
    }

    private fun initListener() {
        binding.toolBar.setNavigationOnClickListener {
            backAction()
        }
    }

    private fun setCurFragment(fragment: Fragment) {
        // replace drops the previous screen. commitNowAllowingStateLoss applies the change at once
        // and does not throw after state is saved.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.lock_container, fragment
            ).commitNowAllowingStateLoss()
    }

    /**
     * 校验成功，此时需要进行下一步校验
     */
    fun nextFragment() {
        // Must change before getFragmentByType, which copies lockStatus into the bundle; otherwise
        // the new screen would still see the verify status.
        lockStatus = LockStatus.INPUT_FIRST
        setCurFragment(getFragmentByType(newLockType))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        event?.let {
            // Only ACTION_DOWN of the back key cancels; super still receives every event.
            if (it.action == KeyEvent.ACTION_DOWN) {// 按下
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    backAction()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun backAction() {
        // Cancelling never changes saved lock info here; only the fragments save it.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun doResultAction() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
