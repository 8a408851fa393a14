/*
 * Shows the details of a scanned authorization request and takes the user through agreeing to a
 * protocol and a password check before the authorization is confirmed. The scanned response
 * arrives in the launch intent and fills the detail fields. A cert rank level request then decides
 * between the PDF-based protocol flow and the link-based one. Pressing next needs the privacy box
 * checked; it may save the prepared PDF, then calls checkVerify. A success on verifyPwdLiveData
 * opens the lock check, and the lock check's success callback calls confirmAuth, whose outcome
 * arrives through authData.
 */
package com.telmelin.ent.app.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.ScanQRCodeMsgResp
import com.daldemex.ent.app.core.model.SignPdfAuthFileResp
import com.daldemex.ent.app.core.util.Loggy
import com.telmelin.ent.app.R
import com.telmelin.ent.app.config.AUTH_CHECK_SEAL_EDITOR_CODE_REQUEST
import com.telmelin.ent.app.databinding.ActivityAuthMsgCheckBinding
import com.telmelin.ent.app.util.SpanUtil
import com.telmelin.ent.app.viewmodel.AuthMsgCheckViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.util.BottomSheetData
import com.telmelin.ent.base.util.showBottomSheetSelector
import com.telmelin.ent.lock.LockProvider
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AuthMsgCheckActivity :
    MVVMActivity<AuthMsgCheckViewModel, ActivityAuthMsgCheckBinding>() {

    override fun createMVVMConfig(): MVVMConfig<AuthMsgCheckViewModel, ActivityAuthMsgCheckBinding> {
        return MVVMConfig(
            R.layout.activity_auth_msg_check,
            8,
            getViewModel<AuthMsgCheckViewModel>()
        )
    }

    /**
     * Set from the cert rank level result: true when the PDF-based protocol flow was chosen, false
     * when the link-based one was.
     */
    private var isUserNewPolicyProtect: Boolean = false
    /**
     * Mirrors the checked state of cb; btnNext refuses to go on while this is false.
     */
    var privacyCheck: Boolean = false
    /**
     * Cached after the first successful preSignPdfAuthFile, so later taps open the PDF without a
     * new request; its uid is saved when next is pressed.
     */
    var signPdfAuthFileResp: SignPdfAuthFileResp? = null
    var authTimeList: ArrayList<BottomSheetData<String>> = arrayListOf()
    /**
     * Data of the chosen auth time entry, defaulted in showDetail to the first list entry and
     * passed to confirmAuth.
     */
    var authTimeValue = ""
    private var authId = ""

    companion object {
        const val CODE_MSG = "code_msg"
        fun start(cxt: Context, code: String) {
            val intent = Intent(cxt, AuthMsgCheckActivity::class.java)
            intent.putExtra(CODE_MSG, code)
            cxt.startActivity(intent)
        }

        /**
         * Passes the whole response under the same key that initData reads back as a Parcelable.
         */
        fun start(cxt: Context, resp: ScanQRCodeMsgResp) {
            val intent = Intent(cxt, AuthMsgCheckActivity::class.java)
            intent.putExtra(CODE_MSG, resp)
            cxt.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initData()
    }

    private fun initData() {
        // Must run before showDetail, which takes the default time from the first entry; the other
        // order would leave authTimeValue empty.
        authTimeList = baseViewModel.getAuthTimeList()
        val data = intent.getParcelableExtra<ScanQRCodeMsgResp?>(CODE_MSG)
        // Without a scanned response there is nothing to show or confirm, so the activity closes.
        if (data != null) {
            showDetail(data)
        } else {
            finish()
        }
        baseViewModel.verifyPwdLiveData.observe(this) { status ->
            if (status is LiveDataValue.Success) {
                // The password check is only opened after the view model reports success; its
                // outcome comes back through activityResultLauncher.
                LockProvider.needVerifyPwd(this, activityResultLauncher, false)
            }
        }
        baseViewModel.authData.observe(this) { result ->
            when (result) {
                is LiveDataValue.Success -> {
                    toastInfo(getString(R.string.auth_ok_tips_default))
                    AuthSuccessActivity.start(this, result.data)
                }
                is LiveDataValue.Failure -> {
                    // A missing activated seal sends the user to the seal editor and shows the
                    // message as info; any other failure shows an error toast.
                    if (result.errorCode == CoreErrorCode.ACTIVATED_SEAL_LACK) {
                        jump2SealEditorAty()
                        toastInfo(result.errorMsg)
                    } else {
                        toastError(result.errorMsg)
                    }
                }
            }
        }
        //1.认证方服务协议
        baseViewModel.certRankLevelLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    // Non-blank rank data selects the new PDF protocol; blank data or a failed
                    // request falls back to the old link-based protocol.
                    if(it.data.isNotBlank()){
                        isUserNewPolicyProtect = true
                        userNewProtocolData()
                    }else {
                        isUserNewPolicyProtect = false
                        userOldProtocolData()
                    }
                }
                is LiveDataValue.Failure -> {
                    isUserNewPolicyProtect = false
                    userOldProtocolData()
                }
            }
        }
        // Called after all observers are registered, so its result is not missed.
        baseViewModel.certRankLevel()
    }

    /**
     * 1.新版协议
     */
    private fun userNewProtocolData() {
        // In the new flow, ticking the box also opens the PDF, so the document is shown each time
        // the user agrees.
        viewDataBinding.cb.setOnCheckedChangeListener { buttonView, isChecked ->
            privacyCheck = isChecked
            if (isChecked) {
                goToPdf()
            }
        }
        //认证隐私
        viewDataBinding.cb.text = SpanUtil.getClickSpan(
            this,
            R.string.auth_msg_check_auth_privacy,
            R.string.auth_digital_certificate_privacy,
            ""
        ) {
            goToPdf()
        }
        viewDataBinding.cb.movementMethod = LinkMovementMethod.getInstance()
        //准备签名PDF文件
        baseViewModel.signPdfAuthFileLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    signPdfAuthFileResp = it.data
                    signPdfAuthFileResp?.let {
                        val intent = Intent(this, PdfJsPageActivity::class.java)
                        intent.putExtra("dataBase", signPdfAuthFileResp?.pdfData)
                        startActivity(intent)
                    }
                }
                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                }
            }
        }
    }

    /**
     * 2.老版协议
     */
    private fun userOldProtocolData() {
        // Old flow: the box only records its state and no PDF is prepared, so signPdfAuthFileResp
        // stays null and next skips savePdfAuthFile.
        viewDataBinding.cb.setOnCheckedChangeListener { buttonView, isChecked ->
            privacyCheck = isChecked
        }
        //认证隐私
        viewDataBinding.cb.text = SpanUtil.getClickSpan(
            this,
            R.string.auth_msg_check_auth_privacy,
            R.string.auth_other_privacy,
            "http://203.0.113.10:34026/signAuthorizationProtocol.html"
        )
        viewDataBinding.cb.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 数字证书认证服务协议
     */
    private fun goToPdf() {
        try {
            // The PDF is only prepared when a seal exists; otherwise the user is sent to create
            // one first.
            if (baseViewModel.isHasSealExit()) {
                // The first call only starts the request, and the observer in userNewProtocolData
                // opens the PDF when it arrives; later calls reuse the cached response.
                if (signPdfAuthFileResp == null) {
                    baseViewModel.preSignPdfAuthFile()
                } else {
                    val intent = Intent(this, PdfJsPageActivity::class.java)
                    intent.putExtra("dataBase", signPdfAuthFileResp?.pdfData)
                    startActivity(intent)
                }
            } else {
                jump2SealEditorAty()
            }
        } catch (e: Exception) {
        }
    }

    private fun jump2SealEditorAty(sealId: String? = null) {
        // The request code lets the seal editor's result be told apart; sealId is null unless a
        // caller passes one.
        SealEditorActivity.start(this, AUTH_CHECK_SEAL_EDITOR_CODE_REQUEST, sealId)
    }

    private fun showDetail(data: ScanQRCodeMsgResp) {
        // A missing key gives null text; a value that is not a String throws
        // ClassCastException here.
        viewDataBinding.tvAuthTheme.text = data.certInfo["certDn"]
        viewDataBinding.tvAuthOwner.text = data.certInfo["owner"]
        viewDataBinding.tvAuthSerial.text = data.certInfo["certSn"]
        viewDataBinding.tvBeAuthName.text = data.authTo["name"]
        viewDataBinding.tvBeAuthIdNumber.text = data.authTo["idcard"]
        // With an empty list the time text and authTimeValue stay unchanged, so confirmAuth would
        // receive an empty string.
        if (authTimeList.isNotEmpty()) {
            viewDataBinding.tvAuthTime.text = authTimeList[0].title
            authTimeValue = authTimeList[0].data
        }
        authId = data.authId
    }


    private fun initView() {
        viewDataBinding.cb.setOnCheckedChangeListener { buttonView, isChecked ->
            privacyCheck = isChecked
        }
    }

    private fun initListener() {
        //防止重复点击：距上次点击不足800毫秒则忽略
        var backLastClick = 0L
        viewDataBinding.ivBack.setOnClickListener {
            val interval = System.currentTimeMillis() - backLastClick
            backLastClick = System.currentTimeMillis()
            if (interval < 800L) return@setOnClickListener
            finish()
        }
        var nextLastClick = 0L
        viewDataBinding.btnNext.setOnClickListener {
            val interval = System.currentTimeMillis() - nextLastClick
            nextLastClick = System.currentTimeMillis()
            if (interval < 800L) return@setOnClickListener
            // An unchecked box plays a shake animation on cb instead of going on.
            if (!privacyCheck) {
                val shake: Animation = AnimationUtils.loadAnimation(this, R.anim.privacy_shake)
                viewDataBinding.cb.startAnimation(shake)
            } else {
                // Only set in the new flow after the PDF was prepared, so the old flow goes
                // straight to checkVerify.
                signPdfAuthFileResp?.let {
                    baseViewModel.savePdfAuthFile(it.uid)
                }
                baseViewModel.checkVerify()
            }
        }
        var timeLastClick = 0L
        viewDataBinding.clTime.setOnClickListener {
            val interval = System.currentTimeMillis() - timeLastClick
            timeLastClick = System.currentTimeMillis()
            if (interval < 800L) return@setOnClickListener
            // The selector runs in a coroutine started through baseViewModel.launch; the chosen
            // entry replaces both the shown title and authTimeValue.
            baseViewModel.launch {
                val title = getString(R.string.auth_msg_check_auth_time)
                showBottomSheetSelector(title, authTimeList) {
                    authTimeValue = it.data
                    viewDataBinding.tvAuthTime.text = it.title
                }
            }
        }
    }

    //验证完成之后的回调
    private val activityResultLauncher = LockProvider.getActivityResultLauncher(this,
        {
            // On success the confirmation uses the current authTimeValue and authId, so a time
            // picked after pressing next still applies; failure is only logged.
            Loggy.d("xihongshi" , "验证success  : ")
            baseViewModel.confirmAuth(authTimeValue,authId)
        },{
            Loggy.d("xihongshi" , "验证fail  : ")
        })
}
