package com.telmelin.ent.lock.entrance

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.telmelin.ent.lock.R
import com.telmelin.ent.lock.ToastUtil
import com.telmelin.ent.lock.interface_.ILockAction
import com.telmelin.ent.lock.interface_.OnCompleteListener
import com.telmelin.ent.lock.saveLockInfo
import java.io.File

abstract class LockBaseFragment : Fragment(), OnCompleteListener {

    private lateinit var newLockType: String
    protected lateinit var lockStatus: String
    private lateinit var curPwd: String
    private lateinit var iLockAction: ILockAction

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        arguments?.let {
            newLockType = it.getString("lock_type_new", "")
            lockStatus = it.getString("lock_status", "")
            curPwd = it.getString("lock_pwd", "")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        iLockAction = getLockAction()
        initTitle()
        initListener()
    }

    abstract fun getLockAction(): ILockAction

    abstract fun getSecondWrongDealyTime(): Long

    protected abstract fun initTitle()

    open fun initListener() {
        iLockAction.onCompleteListener = this
    }

    override fun onComplete(pwd: String) {
        when (lockStatus) {
            "input_first" -> {
                curPwd = pwd
                lockStatus = "input_second"
                iLockAction.clearPassword()
                initTitle()
            }
            "input_second" -> {
                if (pwd != curPwd) {
                    ToastUtil.error(requireContext(), R.string.verify_error)
                    lockStatus = "input_first"
                    iLockAction.error()
                    handler.postDelayed({
                        initTitle()
                    }, getSecondWrongDealyTime())
                } else {
                    saveLockInfo(requireContext(), newLockType, pwd)
                    doFinish()
                }
            }
            else -> {
                if (curPwd != pwd && !oldFormatCompare(pwd, curPwd)) {
                    ToastUtil.error(requireContext(), R.string.verify_error)
                    iLockAction.error()
                    initTitle()
                    return
                }

                if (lockStatus == "verify_update") {
                    (requireActivity() as LockVerifyActivity).nextFragment()
                } else if (lockStatus == "verify_clear") {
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
