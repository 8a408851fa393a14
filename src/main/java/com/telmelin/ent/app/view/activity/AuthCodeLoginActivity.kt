/*
 * Runs a screen where the user enters an account and a verification code, then either registers or
 * renews a certificate, depending on the entrance passed in the launching intent. onCreate reads
 * that entrance into the view model and subscribes to its LiveData results before wiring the
 * buttons, so replies to getAuthCode, register and renewCert become toasts or navigation. The
 * policy checkbox depends on certRankLevel: a non-blank result loads HTML protocol data and sets
 * isUserNewPolicyProtect, otherwise fixed links are shown. The screen finishes after a successful
 * renewal, on a CertCreated bus event, or when request code 769 returns RESULT_OK.
 */
package com.telmelin.ent.app.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import com.daldemex.ent.app.core.model.AuthCodeReceiver
import com.daldemex.ent.app.core.model.Entrance
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivityAuthCodeLoginBinding
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.util.LoginUtil
import com.telmelin.ent.app.util.SpanUtil
import com.telmelin.ent.app.viewmodel.AuthCodeLoginViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.lock.ToastUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AuthCodeLoginActivity :
    MVVMActivity<AuthCodeLoginViewModel, ActivityAuthCodeLoginBinding>() {
    companion object {
        private const val PARAM_ENTRANCE = "param_entrance"
        /**
         * Only the entrance's integer code travels in the intent; onCreate turns it back into an
         * Entrance with Entrance.getEntrance.
         */
        fun start(activity: Activity, mEntrance: Entrance) {
            Intent(activity, AuthCodeLoginActivity::class.java).also { it.putExtra(PARAM_ENTRANCE, mEntrance.entrance) }
                .let(activity::startActivity)
        }
    }
    /**
     * Set only by the certRankLevel observer; while true, commit shows the privacy dialog until
     * LoginUtil.isShowDialogCheck becomes true.
     */
    var isUserNewPolicyProtect = false
    override fun createMVVMConfig() =
        MVVMConfig<AuthCodeLoginViewModel, ActivityAuthCodeLoginBinding>(
            R.layout.activity_auth_code_login,
            8,
            getViewModel<AuthCodeLoginViewModel>(),
        )

    /**
     * Holds START_NEW_CERT until onCreate runs; a missing extra also falls back to
     * START_NEW_CERT's code.
     */
    private var mEntrance: Entrance = Entrance.START_NEW_CERT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mEntrance = Entrance.getEntrance(intent.getIntExtra(PARAM_ENTRANCE, Entrance.START_NEW_CERT.entrance))
        // The commit handler branches on the view model's copy of the entrance, not on this field,
        // so it must be set before any click.
        baseViewModel.mEntrance = mEntrance
        // getAuthCode reports through this LiveData; success names where the code was sent, email
        // or SMS, and each has its own toast.
        baseViewModel.authCodeReceiverLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    when (it.data) {
                        AuthCodeReceiver.EMAIL -> toastInfo(R.string.auth_code_login_email_receive_auth_code)
                        AuthCodeReceiver.SMS -> toastInfo(R.string.auth_code_login_sms_receive_auth_code)
                    }
                }
                is LiveDataValue.Failure -> toastError(it.errorMsg)
            }
        }

        baseViewModel.registerResultLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    // Clears the dialog flag and the checkbox before opening CreateCertActivity,
                    // so the agreement must be given again if the user comes back.
                    LoginUtil.isShowDialogCheck = false
                    viewDataBinding.cbPolicyPrivacy.isChecked = false
                    CreateCertActivity.start(this, it.data.account, it.data.token)
                }
                is LiveDataValue.Failure -> toastError(it.errorMsg)
            }
        }

        baseViewModel.renewCertResultLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    // Other screens learn of the renewal through the bus event before this screen
                    // closes.
                    LiveEventBus.get(AppLiveEvent.CertRenewForInvalid::class.java)
                        .post(AppLiveEvent.CertRenewForInvalid)
                    finish()
                }
                is LiveDataValue.Failure -> toastError(it.errorMsg)
            }
        }

        viewDataBinding.toolBar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.item_server -> ServerListActivity.start(this)
            }
            true
        }

        // 续期
        if (baseViewModel.mEntrance == Entrance.DELAY_CERT) {
            viewDataBinding.toolBar.apply {
                setNavigationIcon(R.drawable.icon_back)
                setNavigationIconTint(resources.getColor(R.color.colorOnSurface))
                setNavigationOnClickListener {
                    // With DELAY_CERT the toolbar gains a back icon; leaving that way clears the
                    // view model's entrance first.
                    baseViewModel.mEntrance = null
                    finish()
                }
            }
        }

        viewDataBinding.btnGetAuthCode.setOnClickListener(object : View.OnClickListener {
            private var lastClick: Long = 0
            override fun onClick(v: View) {
                // Debounce: now is the time since the previous click, e.g. clicks at 1000 ms and
                // 1500 ms give 500, which is under 800, so the second is dropped; lastClick starts
                // at 0, so the first click always passes.
                val now = System.currentTimeMillis() - lastClick
                // lastClick is updated even for dropped clicks, so steady taps under 800 ms apart
                // keep being ignored.
                lastClick = System.currentTimeMillis()

                if (now < 800) return
                // A code is requested only after the policy box is ticked; otherwise a toast built
                // from the policy strings is shown.
                if (!viewDataBinding.cbPolicyPrivacy.isChecked) {
                    toastInfo(
                        R.string.face_auth_still_no_agree_policy, R.string.face_auth_privacy_policy_click,
                        R.string.face_auth_user_service_click
                    )
                } else {
                    // getAccount returns null after setting the field error, so nothing is sent
                    // for an empty or too-short account.
                    getAccount()?.let {
                        if (it.isNotEmpty()) {
                            baseViewModel.getAuthCode(it)
                        }
                    }
                }
            }
        })

        viewDataBinding.btnCommit.setOnClickListener(object : View.OnClickListener {
            private var lastClick: Long = 0
            override fun onClick(v: View) {
                val now = System.currentTimeMillis() - lastClick
                lastClick = System.currentTimeMillis()

                // Same 800 ms debounce as the get-code button, with its own lastClick.
                if (now < 800) return
                getAccount()?.let {
                    if (it.isNotEmpty()) {
                        val authCode = viewDataBinding.etAuthCode.text.toString().trim()
                        if (authCode.isEmpty()) {
                            viewDataBinding.etAuthCode.error =
                                getString(R.string.login_error_tip_auth_code_empty)
                        } else {
                            // Checks run in order: empty code sets a field error, then the forced
                            // privacy dialog when the new policy applies, then the checkbox, and
                            // only then renewCert for DELAY_CERT or register for any other
                            // entrance.
                            if (isUserNewPolicyProtect && !LoginUtil.isShowDialogCheck) {
                                LoginUtil.showPrivacyDialog(
                                    this@AuthCodeLoginActivity,
                                    viewDataBinding.cbPolicyPrivacy, LoginUtil.urlForcePriacy
                                ) { }
                            } else if (!viewDataBinding.cbPolicyPrivacy.isChecked) {
                                ToastUtil.info(this@AuthCodeLoginActivity, "请勾选协议")
                            } else if (baseViewModel.mEntrance == Entrance.DELAY_CERT) {
                                baseViewModel.renewCert(it, authCode)
                            } else {
                                baseViewModel.register(it, authCode)
                            }
                        }

                    }
                }
            }
        })

        // Both a failure and a blank result fall back to the old policy text, so the checkbox
        // always gets some text once this answers.
        baseViewModel.certRankLevelLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    if (it.data.isNotBlank()) {
                        isUserNewPolicyProtect = true
                        userNewProtocolData()
                    } else {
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

        // Fired after the observer above is attached, so its result is not missed.
        baseViewModel.certRankLevel()

        // Finishes this screen once a certificate has been created elsewhere.
        LiveEventBus.get(AppLiveEvent.CertCreated::class.java)
            .observe(this) {
                finish()
            }

    }

    private fun userNewProtocolData() {
        // Registers the observer before getHtmlProtocolData is called, so the first result is
        // received.
        baseViewModel.requestHtmlProtocolData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    Log.i("TAG", "sdffsf==" + it.data.size)
                    LoginUtil.showPrivacyView(
                        this,
                        it.data,
                        viewDataBinding.cbPolicyPrivacy,
                        "BUS_APPLY",
                        true
                    ) { }
                }
                is LiveDataValue.Failure -> {}
            }
        }
        baseViewModel.getHtmlProtocolData()
    }

    private fun userOldProtocolData() {
        // LinkMovementMethod is needed for the clickable spans in the text to react to taps.
        viewDataBinding.cbPolicyPrivacy.apply {
            text = SpanUtil.getClickSpan(
                this@AuthCodeLoginActivity, R.string.face_auth_privacy_policy,
                R.string.face_auth_privacy_policy_click, "http://203.0.113.10:34026/privacy.html", clickUserService = R.string.face_auth_user_service_click,
                clickUserServiceUrl = "http://203.0.113.10:34026/userservice.html"
            )
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only 769 is handled here, opening SplashActivity and closing on RESULT_OK; every other
        // code goes to the superclass.
        if (requestCode == 769) {
            if (resultCode == Activity.RESULT_OK) {
                jump2Splash()
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun jump2Splash() {
        Intent(this, SplashActivity::class.java)
            .run(this::startActivity)
    }

    /**
     * Trims first, then checks: "" sets the empty-account error; "a" is shorter than 2 and gets
     * the too-short error filled with 2; " ab " returns "ab". Any error returns null.
     */
    fun getAccount(): String? {
        val account = viewDataBinding.etAccount.text.toString().trim()
        return if (account.isEmpty()) {
            viewDataBinding.etAccount.error =
                getString(R.string.error_tip_account_empty)
            null
        } else if (account.length < 2) {
            viewDataBinding.etAccount.error =
                String.format(getString(R.string.error_tip_account_too_short), 2)
            null
        } else {
            account
        }
    }
}
