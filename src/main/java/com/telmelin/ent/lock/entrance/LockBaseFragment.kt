/*
 * Runs a lock-password screen through either a set-twice flow or a verify flow. The arguments fix
 * the lock type to save, the starting status and the stored password. Once the activity exists,
 * the subclass's ILockAction is bound and reports each entered password to onComplete. lockStatus
 * and curPwd carry state between calls, so each entry is judged by the previous one.
 */
package com.telmelin.ent.lock.entrance

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.telmelin.ent.lock.LockArgs
import com.telmelin.ent.lock.LockStatus
import com.telmelin.ent.lock.R
import com.telmelin.ent.lock.ToastUtil
import com.telmelin.ent.lock.interface_.ILockAction
import com.telmelin.ent.lock.interface_.OnCompleteListener
import com.telmelin.ent.lock.saveLockInfo
import java.io.File

abstract class LockBaseFragment : Fragment(), OnCompleteListener {

    private lateinit var newLockType: String
    protected lateinit var lockStatus: String
    /**
     * While verifying, this holds the stored password; while setting, it holds the first entry.
     */
    private lateinit var curPwd: String
    private lateinit var iLockAction: ILockAction

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        arguments?.let {
            newLockType = it.getString(LockArgs.ARG_LOCK_TYPE_NEW, "")
            lockStatus = it.getString(LockArgs.ARG_LOCK_STATUS, "")
            curPwd = it.getString(LockArgs.ARG_LOCK_PWD, "")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This must be assigned before initListener, which registers this fragment as the action's
        // completion listener.
        iLockAction = getLockAction()
        initTitle()
        initListener()
    }

    abstract fun getLockAction(): ILockAction

    abstract fun getSecondWrongDelayTime(): Long

    protected abstract fun initTitle()

    open fun initListener() {
        iLockAction.onCompleteListener = this
    }

    override fun onComplete(pwd: String) {
        when (lockStatus) {
            LockStatus.INPUT_FIRST -> {
                curPwd = pwd
                // The next entry is compared with curPwd, which now holds this first entry.
                lockStatus = LockStatus.INPUT_SECOND
                iLockAction.clearPassword()
                initTitle()
            }
            LockStatus.INPUT_SECOND -> {
                if (pwd != curPwd) {
                    ToastUtil.error(requireContext(), R.string.verify_error)
                    // A mismatch restarts at the first entry, and the title refresh waits for the
                    // subclass's delay so the error shows first.
                    lockStatus = LockStatus.INPUT_FIRST
                    iLockAction.error()
                    handler.postDelayed({
                        initTitle()
                    }, getSecondWrongDelayTime())
                } else {
                    saveLockInfo(requireContext(), newLockType, pwd)
                    doFinish()
                }
            }
            else -> {
                // Either an exact match or a match in the older stored format is accepted.
                if (curPwd != pwd && !oldFormatCompare(pwd, curPwd)) {
                    ToastUtil.error(requireContext(), R.string.verify_error)
                    iLockAction.error()
                    initTitle()
                    return
                }

                if (lockStatus == LockStatus.VERIFY_UPDATE) {
                    (requireActivity() as LockVerifyActivity).nextFragment()
                } else if (lockStatus == LockStatus.VERIFY_CLEAR) {
                    // Empty type and password are saved, which clears the lock.
                    saveLockInfo(requireContext(), "", "")
                    doFinish()
                } else {
                    doFinish()
                }
            }
        }
    }

    private fun doFinish() {
        (requireActivity() as LockVerifyActivity).doResultAction()
    }

    /**
     * 处理之前老格式存入密码的验证
     */
    private fun oldFormatCompare(newPwd: String, oldPwd: String): Boolean {
        // The single-item loop builds separator+newPwd, and deleteCharAt(0) removes the
        // one-character separator, leaving newPwd. Its hashCode as decimal text is then compared,
        // so "1234" gives 1509442 and matches a stored "1509442".
        val pwdBuilder = StringBuilder()
        val array = ArrayList<String>()
        array.add(newPwd)
        for (value in array) {
            pwdBuilder.append(File.separator)
            pwdBuilder.append(value)
        }
        pwdBuilder.deleteCharAt(0)

        return pwdBuilder.toString().hashCode().toString() == oldPwd
    }
}
