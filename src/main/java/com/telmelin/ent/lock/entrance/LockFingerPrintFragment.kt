/*
 * Shows a fingerprint prompt for the lock flow as soon as the host activity is ready, and again
 * whenever the icon or tip is tapped. On success, the step taken depends on the lockStatus passed
 * in the arguments: clear the saved lock info, hand over to the next screen, save newLockType with
 * the cipher's IV, or simply finish. On failure, the message is shown as a toast and in tvError.
 * For error codes 11 and 14 the saved lock info is also cleared and a settings link is appended,
 * and returning from settings starts the prompt again. The host must be a LockVerifyActivity,
 * because results are reported through casts to it.
 */
package com.telmelin.ent.lock.entrance

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telmelin.ent.lock.EncryptionTools
import com.telmelin.ent.lock.LockArgs
import com.telmelin.ent.lock.LockStatus
import com.telmelin.ent.lock.LockType
import com.telmelin.ent.lock.R
import com.telmelin.ent.lock.ToastUtil
import com.telmelin.ent.lock.biometric.getBiometric
import com.telmelin.ent.lock.biometric.tryAuthenticate
import com.telmelin.ent.lock.databinding.FragmentLockFingerPrintBinding
import com.telmelin.ent.lock.saveLockInfo
import androidx.fragment.app.Fragment
import javax.crypto.Cipher

class LockFingerPrintFragment : Fragment() {

    private lateinit var binding: FragmentLockFingerPrintBinding

    companion object {
        /**
         * Request code used to recognise the return from system settings in onActivityResult.
         */
        const val REQUEST_SET_FINGERPRINT = 1101

        @JvmStatic
        fun newInstance(args: Bundle): LockFingerPrintFragment {
            val fragment = LockFingerPrintFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Filled from the arguments in onCreate. newLockType chooses the VERIFY_UPDATE branch and is
     * the type saved in INPUT_FIRST.
     */
    private lateinit var newLockType: String
    private lateinit var lockStatus: String
    private lateinit var curPwd: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            // Missing keys give empty strings, not null.
            newLockType = bundle.getString(LockArgs.ARG_LOCK_TYPE_NEW, "")
            lockStatus = bundle.getString(LockArgs.ARG_LOCK_STATUS, "")
            curPwd = bundle.getString(LockArgs.ARG_LOCK_PWD, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLockFingerPrintBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The prompt starts once on its own here; the ivFinger and tvTip click listeners only
        // retry it.
        super.onActivityCreated(savedInstanceState)
        //开启指纹验证
        verifyFingerPrint()
        binding.ivFinger.setOnClickListener {
            verifyFingerPrint()
        }
        binding.tvTip.setOnClickListener {
            verifyFingerPrint()
        }
    }

    private fun verifyFingerPrint() {
        val activity = requireActivity()
        val biometric = getBiometric(activity)
        // encrypt is set before tryAuthenticate. The Cipher passed to the success callback is the
        // one whose iv INPUT_FIRST stores.
        biometric.encrypt = true
        biometric.subTitle = "验证指纹开启指纹授权"
        // The success callback receives a Cipher; the failure callback receives an error code and
        // message.
        biometric.tryAuthenticate({ cipher ->
            verifySuccess(cipher)
        }, { code, msg ->
            verifyFail(code, msg)
        })
    }

    private fun verifySuccess(cipher: Cipher) {
        when (lockStatus) {
            // Clearing saves an empty type and an empty IV, then finishes with RESULT_OK.
            LockStatus.VERIFY_CLEAR -> {
                //关闭指纹解锁
                saveLockInfo(requireContext(), "", "")
                doFinish()
            }
            // The old lock was verified. A non-fingerprint new type needs fresh input, so the
            // activity swaps in that type's screen as INPUT_FIRST; a fingerprint new type needs no
            // further input, so the flow finishes.
            LockStatus.VERIFY_UPDATE -> {
                //原始密码验证成功
                if (newLockType != LockType.TYPE_FINGERPRINT) {
                    //非指纹解锁,下一步交给Activity处理
                    (requireActivity() as LockVerifyActivity).nextFragment()
                } else {
                    doFinish()
                }
            }
            LockStatus.INPUT_FIRST -> {
                // The new lock type is saved together with the cipher IV bytes converted to a hex
                // string.
                saveLockInfo(requireContext(), newLockType, EncryptionTools.toHexString(cipher.iv))
                doFinish()
            }
            else -> {
                // Any other status, such as VERIFY_INPUT, just reports success.
                doFinish()
            }
        }
    }

    private fun verifyFail(error_code: Int, error_message: String) {
        // The message is wrapped in a builder so that a link can be appended below; a blank
        // message skips the toast but is still written to tvError.
        val spannable = SpannableStringBuilder(error_message)
        if (spannable.isNotBlank()) {
            ToastUtil.info(requireContext(), spannable)
        }
        // Only codes 11 and 14 clear the saved info and offer the settings link; other codes only
        // show the message.
        if (arrayListOf<Int>(11, 14).contains(error_code)) {
            //清除已保存的解锁信息
            saveLockInfo(requireContext(), "", "")
            //去设置
            val setFingerprint = getString(R.string.finger_set)
            spannable.append(setFingerprint)
            //链接开始的位置
            val start = spannable.indexOf(setFingerprint)
            val end = start + setFingerprint.length
            //点击事件
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    // The request code lets onActivityResult retry verification after the user
                    // returns.
                    startActivityForResult(intent, REQUEST_SET_FINGERPRINT)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            //链接颜色，不显示下划线
            spannable.setSpan(object : UnderlineSpan() {
                // The UnderlineSpan subclass is used only to restyle the link: link colour, no
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.lock_text_link)
                    ds.isUnderlineText = false
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // ClickableSpan receives taps only when the TextView has a LinkMovementMethod.
            binding.tvError.movementMethod = LinkMovementMethod.getInstance()
        }
        // Written in every case, so each failure replaces the previous error text.
        binding.tvError.text = spannable
    }

    /**
     * Casts to LockVerifyActivity, whose doResultAction sets RESULT_OK and finishes.
     */
    private fun doFinish() {
        (requireActivity() as LockVerifyActivity).doResultAction()
    }

    /**
     * 从设置返回后重新验证指纹
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored, so any return from settings restarts the prompt.
        if (REQUEST_SET_FINGERPRINT == requestCode) {
            verifyFingerPrint()
        }
    }

}
