package com.telmelin.ent.lock.entrance

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.telmelin.ent.lock.R
import com.telmelin.ent.lock.databinding.ActivityLockVerifyBinding

class LockVerifyActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLockVerifyBinding
    /**
     * Set only when extras exist. Without them, initView reads lockStatus uninitialized and
     * throws.
     */
    private lateinit var oldLockType: String
    private lateinit var newLockType: String
    private lateinit var lockStatus: String
    private lateinit var curPwd: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLockVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initData must precede initView, which reads lockStatus and the lock types.
        initData()
        initView()
        initListener()
    }

    private fun initData() {
        val bundle = intent.extras
        if (null != bundle) {
            oldLockType = bundle.getString("lock_type_old", "")
            newLockType = bundle.getString("lock_type_new", "")
            lockStatus = bundle.getString("lock_status", "")
            curPwd = bundle.getString("lock_pwd", "")
        }
    }

    private fun initView() {
        // Input steps show the new type, and verify steps show the old one. Any other status
        // throws.
        when (lockStatus) {
            "input_first",
            "input_second" -> {
                setCurFragment(getFragmentByType(newLockType))
            }
            "verify_update",
            "verify_input",
            "verify_clear" -> {
                setCurFragment(getFragmentByType(oldLockType))
            }
            else -> {
                throw Exception("未知状态类型LockStatus：${lockStatus}")
            }
        }

    }

    private fun getFragmentByType(type: String): Fragment {
        val bundle = Bundle()
        // The bundle always carries newLockType, whatever type is shown; the fingerprint screen
        // reads it to decide its next step.
        bundle.putString("lock_type_new", newLockType)
        bundle.putString("lock_status", lockStatus)
        bundle.putString("lock_pwd", curPwd)
        return when (type) {
            "type_fingerprint" -> {
                binding.toolBar.title = getString(R.string.authorization_fingerprint)
                LockFingerPrintFragment.newInstance(bundle)
            }
            "type_gesture" -> {
                binding.toolBar.title = getString(R.string.authorization_gesture)
                LockGestureFragment.newInstance(bundle)
            }
            "type_number" -> {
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
        // Runs synchronously and tolerates being called after state is saved.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.lock_container, fragment
            ).commitNowAllowingStateLoss()
    }

    /**
     * 校验成功，此时需要进行下一步校验
     */
    fun nextFragment() {
        // Set before building so the next fragment receives "input_first".
        lockStatus = "input_first"
        setCurFragment(getFragmentByType(newLockType))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        event?.let {
            if (it.action == KeyEvent.ACTION_DOWN) {// 按下
                // backAction finishes with RESULT_CANCELED; the event still goes on to super.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    backAction()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun backAction() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun doResultAction() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
