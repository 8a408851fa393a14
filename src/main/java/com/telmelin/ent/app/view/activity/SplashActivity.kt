/*
 * A chain of LiveData observers drives startup: each Success triggers the next view model call,
 * and each Failure stops with a message in tvStatus and a toast. The chain runs server state, then
 * config, then whether a certificate exists, then whether it is valid. Privacy consent gates the
 * whole chain. Without a stored server, ServerSettingActivity opens, and onActivityResult resumes
 * the chain only on RESULT_OK. A missing or invalid certificate leads to register, which leaves
 * for a registration screen. A valid certificate leads to the lock check, whose launcher result
 * goes to main or finishes.
 */
package com.telmelin.ent.app.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.daldemex.ent.app.core.model.Entrance
import com.daldemex.ent.app.core.model.RegisterMethod
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivitySplashBinding
import com.telmelin.ent.app.util.SdkInit
import com.telmelin.ent.app.viewmodel.SplashViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.app.widget.PrivacyDialogAction
import com.telmelin.ent.app.widget.PrivacyDialogFragment
import com.telmelin.ent.app.widget.PrivacyDialogListener
import com.telmelin.ent.lock.LockProvider
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The start: privacy consent, then the server's state and configuration, then whether the user holds a valid
 * certificate (else registration by the server's register method), then the app lock, then the main screen.
 */
class SplashActivity : MVVMActivity<SplashViewModel, ActivitySplashBinding>(), PrivacyDialogListener {

    companion object {
        /**
         * CLEAR_TASK empties the current task, so after a restart from MainActivity the splash is
         * the only screen left.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    /**
     * Registered as a field because activity result launchers must be registered before the
     * activity is started. The first lambda goes to main and the second finishes.
     */
    private val lockLauncher = LockProvider.getActivityResultLauncher(this, { goMain() }, { finish() })

    override fun createMVVMConfig(): MVVMConfig<SplashViewModel, ActivitySplashBinding> =
        MVVMConfig(R.layout.activity_splash, 8, getViewModel<SplashViewModel>())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The four observers are attached before any check starts, so each step's result finds its
        // handler.
        baseViewModel.serverStateLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> baseViewModel.getServerConfig()
                is LiveDataValue.Failure -> showError(getString(R.string.splash_error_msg_server_state) + "：" + it.errorMsg)
            }
        }
        baseViewModel.serverConfigLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> baseViewModel.checkUserCertExists()
                is LiveDataValue.Failure -> showError(it.errorMsg)
            }
        }
        // A Failure here leads to registration just like a false result; this is the only step
        // that shows no error.
        baseViewModel.userCertExistsLiveData.observe(this) {
            if (it is LiveDataValue.Success && it.data) baseViewModel.checkUserCertValid() else register()
        }
        baseViewModel.userCertValidLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> if (it.data) checkLock() else register()
                is LiveDataValue.Failure -> showError(it.errorMsg)
            }
        }
        // Once privacyAgreement is true, later starts skip the dialog and go straight on.
        if (baseViewModel.privacyAgreement) {
            afterConsent()
        } else {
            PrivacyDialogFragment().apply { privacyListener = this@SplashActivity }.show(supportFragmentManager)
        }
    }

    override fun onPrivacyAction(action: PrivacyDialogAction, dialogFragment: PrivacyDialogFragment) {
        // The listener is detached first, so later actions of this dialog no longer call back into
        // the activity.
        dialogFragment.privacyListener = null
        when (action) {
            PrivacyDialogAction.Agree -> {
                baseViewModel.privacyAgreement = true
                afterConsent()
            }
            // Refusing ends the start; no check runs.
            PrivacyDialogAction.Disagree -> finish()
        }
    }

    /** With the consent given: crash reporting, then the server check, or without a stored server its settings first. */
    private fun afterConsent() {
        SdkInit.init(applicationContext)
        // True means a server address is stored, so the check can start at once.
        if (baseViewModel.getServerUrlAddress()) {
            baseViewModel.checkServerState()
        } else {
            ServerSettingActivity.start(this, baseViewModel.getDefaultServerUrl())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled settings screen leaves the splash with no check running.
        if (requestCode == ServerSettingActivity.REQ_CODE_SERVER_SETTING && resultCode == Activity.RESULT_OK) {
            baseViewModel.checkServerState()
        }
    }

    /** Registration for the server's register method: by auth code, or by identity. */
    private fun register() {
        // The config is taken from the last value of its LiveData. If that step had not succeeded,
        // the method falls back to AUTH_CODE.
        val config = (baseViewModel.serverConfigLiveData.value as? LiveDataValue.Success)?.data
        val method = config?.registerMethod ?: RegisterMethod.AUTH_CODE
        if (method == RegisterMethod.AUTH_CODE) {
            AuthCodeLoginActivity.start(this, Entrance.START_NEW_CERT)
        } else {
            IdentityAuthActivity.start(this, method, Entrance.START_NEW_CERT)
        }
        // Finishing here keeps back navigation from the registration screen from returning to the
        // splash.
        finish()
    }

    private fun checkLock() {
        // The lock verification result arrives through lockLauncher: the first lambda goes to
        // main, the second finishes.
        baseViewModel.initLockInfo(this) { LockProvider.needVerifyPwd(this, lockLauncher) }
    }

    private fun goMain() {
        MainActivity.start(this)
        finish()
    }

    private fun showError(message: String) {
        // The message stays in tvStatus after the toast fades.
        viewDataBinding.tvStatus.text = message
        toastError(message)
    }
}
