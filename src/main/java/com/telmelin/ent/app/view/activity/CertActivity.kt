/*
 * Shows the certificate held by one account for one usage type and lets the user renew it.
 * onCreate reads the intent extras and registers observers on the view model's live data. It then
 * asks for the renewal window in days, the server config and the certificate, and updateView fills
 * the screen from the certificate. Tapping renew asks for the renew state, and that result leads
 * to one of four paths: a logout prompt on old servers, protocol acceptance, a direct renewal, or
 * re-authentication. The serverConfig and registerMethod fields are set by the config observer and
 * read by those later steps, and AuthService is stopped while the screen is resumed and started
 * again when it is destroyed.
 */
package com.telmelin.ent.app.view.activity

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.daldemex.ent.app.core.ext.daysDiff
import com.daldemex.ent.app.core.model.CertInfo
import com.daldemex.ent.app.core.model.CertLiveState
import com.daldemex.ent.app.core.model.Entrance
import com.daldemex.ent.app.core.model.RegisterMethod
import com.daldemex.ent.app.core.model.ServerConfig
import com.daldemex.ent.app.core.service.ServerService
import com.daldemex.ent.app.core.util.Loggy
import com.daldemex.ent.app.core.util.aes.AESUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kennyc.view.MultiStateView
import com.telmelin.ent.app.R
import com.telmelin.ent.app.component.service.AuthService
import com.telmelin.ent.app.component.worker.startAuthWorker
import com.telmelin.ent.app.component.worker.stopAuthWorker
import com.telmelin.ent.app.databinding.ActivityCertBinding
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.util.LoginUtil
import com.telmelin.ent.app.viewmodel.CertViewModel
import com.telmelin.ent.base.ext.maskNameKeepLast
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.util.DialogAction
import com.telmelin.ent.base.util.showAlertDialog
import com.telmelin.ent.cnative.constant.UsageType
import com.telmelin.ent.lock.ToastUtil
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.HashMap

class CertActivity : MVVMActivity<CertViewModel, ActivityCertBinding>() {

    /**
     * The view model comes from Koin through getViewModel, so its dependencies are resolved by the
     * app's Koin modules.
     */
    override fun createMVVMConfig(): MVVMConfig<CertViewModel, ActivityCertBinding> =
        MVVMConfig(
            R.layout.activity_cert,
            8,
            getViewModel<CertViewModel>()
        )
    /**
     * Set in onCreate from the intent; it becomes an empty string when the extra is missing, and
     * that empty value is still sent in every request below.
     */
    private lateinit var account: String
    private lateinit var usageType: UsageType
    private var serverConfig: ServerConfig = ServerConfig()
    /**
     * Keeps AUTH_CODE until a successful server config arrives, so a failed or late config sends
     * re-authentication down the auth-code screen.
     */
    private var registerMethod: RegisterMethod = RegisterMethod.AUTH_CODE

    /**
     * Must match the certificate's notAfter text exactly; Joda's parseLocalDateTime throws
     * IllegalArgumentException on any other layout.
     */
    private val dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
    private var idCardName: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        account = intent.getStringExtra(PARAM_ACCOUNT) ?: ""
        // A missing usage-type extra falls back to SIGN's code before being mapped back to a
        // UsageType.
        usageType = UsageType.getUsageType(
            intent.getIntExtra(
                PARAM_USAGE_TYPE,
                UsageType.SIGN.code
            )
        )
        baseViewModel.certInfoLiveData.observe(this, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    updateView(it.data)
                }

                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                    // Passing null makes updateView show the error state and hide the renew area.
                    updateView(null)
                }
            }
        })

        baseViewModel.serverConfigLiveData.observe(this, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    serverConfig = it.data
                    registerMethod = serverConfig.registerMethod
                }

                is LiveDataValue.Failure -> {
                    // On failure the previous serverConfig and registerMethod are kept.
                    toastError(it.errorMsg)
                }
            }

        })

        baseViewModel.renewCertStateLiveData.observe(this, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    // Old servers cannot renew here, so the user is offered a logout instead and
                    // the rank-level check is skipped.
                    if (isOldServer()) {
                        oldTypeRenewUserCert()
                        return@Observer
                    }
                    newOrOldRenewCertState(it.data)
                }
                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                    // Error code 2020 logs out, which also closes this screen through the logout
                    // observer; any other failure only brings the renew button back.
                    if (it.errorCode == 2020) {
                        baseViewModel.logout()
                        return@Observer
                    }
                    reClickableState()
                }
            }
        })


        // Runs for every emitted value, whatever its outcome: the screen closes and a Logout event
        // goes out on the app-wide bus.
        baseViewModel.logoutResultLiveData.observe(this, Observer {
            finish()
            val liveEvent = AppLiveEvent.Logout
            LiveEventBus.get(AppLiveEvent.Logout::class.java).post(liveEvent)
        })

        baseViewModel.renewUserCertLiveData.observe(this, Observer {
            Loggy.d("CertActivity", "renewUserCertLiveData")
            when (it) {
                is LiveDataValue.Success -> {
                    toastInfo(R.string.cert_tip_renew_success)
                    finish()
                }
                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                    // Same rule as the renew-state failure: code 2020 logs out and anything else
                    // re-enables the renew button.
                    if (it.errorCode == 2020)
                        baseViewModel.logout()
                    else reClickableState()
                }
            }

        })
        viewDataBinding.toolBar.setNavigationOnClickListener {
            finish()
        }

        // Lives in the listener's closure and is updated on every tap, ignored ones too. Taps at 0
        // ms, 600 ms and 1500 ms give elapsed times of about the clock value, then 600 and then
        // 900, so only the first tap goes through.
        var lastClick = 0L
        viewDataBinding.tvRenew.setOnClickListener {
            val elapsed = System.currentTimeMillis() - lastClick
            lastClick = System.currentTimeMillis()
            // Ignore clicks within one second of the previous one
            if (elapsed < 1000L) return@setOnClickListener
            // The button stays hidden while a request is pending; each failure path calls
            // reClickableState to show it again.
            viewDataBinding.tvRenew.visibility = View.GONE
            AuthService.stop(this)
            renewUserCertState()
        }

        // Registered before any request is sent, so a protocol-acceptance result is never missed.
        upLoadProtocolLiveData()
        // Another screen can report a renewal through this event; this screen then shows the same
        // success toast and closes.
        LiveEventBus.get(AppLiveEvent.CertRenewForInvalid::class.java).observe(this) {
            toastInfo(R.string.cert_tip_renew_success)
            finish()
        }
        // The renewal window is requested first, but updateView reads whatever renewCertCdDays
        // holds when the certificate arrives.
        getRenewCertCdDays()
        getServerConfig()
        getUserCert()
    }

    /**
     * The lambda captures data, so the rank-level result is always judged against the renew state
     * this call received.
     */
    private fun newOrOldRenewCertState(data: CertLiveState) {
        // The observer replaces the one an earlier call registered. A non-blank rank level sends
        // the user through protocol acceptance first. Otherwise CLOSE renews directly and OVERDUE
        // re-authenticates by the register method. Any other state does nothing.
        baseViewModel.certRankLevelLiveData.removeObservers(this)
        baseViewModel.certRankLevelLiveData.observe(this, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    if (it.data.isNotBlank()) {
                        uploadProtocol()
                        return@Observer

                    }
                    if (data == CertLiveState.CLOSE) {
                        renewUserCertForCloseDelay()
                        return@Observer
                    }
                    if (data == CertLiveState.OVERDUE) {
                        if (registerMethod == RegisterMethod.AUTH_CODE) {
                            AuthCodeLoginActivity.start(
                                this@CertActivity,
                                Entrance.DELAY_CERT
                            )
                            return@Observer
                        }
                        IdentityAuthActivity.start(
                            this@CertActivity,
                            registerMethod,
                            Entrance.DELAY_CERT
                        )
                        return@Observer
                    }
                }

                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                    reClickableState()
                }
            }
        })
        // Starts the request whose result the observer above handles.
        baseViewModel.certRankLevel()
    }

    /**
     * After the protocol is accepted, re-authentication follows registerMethod. A failure shows a
     * toast but leaves the renew button hidden.
     */
    private fun upLoadProtocolLiveData() {
        baseViewModel.upLoadProtocolLiveData.observe(this, Observer {
            when (it) {

                is LiveDataValue.Success -> {
                    if (registerMethod == RegisterMethod.AUTH_CODE) {
                        AuthCodeLoginActivity.start(
                            this@CertActivity,
                            Entrance.DELAY_CERT
                        )
                        return@Observer
                    }
                    IdentityAuthActivity.start(
                        this@CertActivity,
                        registerMethod,
                        Entrance.DELAY_CERT
                    )
                }

                is LiveDataValue.Failure -> {
                    ToastUtil.error(this, "续期失败")
                }
            }

        })
    }

    /**
     * Builds the acceptance request from the protocol data stored for this server. Without that
     * data the hash and timestamp are sent empty, and the id field is the account encrypted with
     * ServerService.key. The !! throws if encrypt returns null.
     */
    private fun uploadProtocol() {
        val protocolDataInfo = LoginUtil.getProtocolData(this, baseViewModel.getServerID())
        val params = HashMap<String, String>()
        params["userId"] = account
        params["isChecked"] = "Y"
        params["protocolHashSha256"] = protocolDataInfo?.protocolHashSha256 ?: ""
        params["timestamp"] = protocolDataInfo?.timestamp ?: ""
        params["idcardNumber"] =
            protocolDataInfo?.idcardNumber ?: AESUtils.encrypt(account, ServerService.key)!!
        baseViewModel.protocolAcceptanceApply(params)
    }

    /**
     * The dialog is awaited inside the view model's coroutine. Confirm logs out, cancel shows the
     * renew button again, and any other action leaves it hidden.
     */
    private fun oldTypeRenewUserCert() {
        baseViewModel.launch {
            val action = showAlertDialog(
                "提示",
                getString(R.string.cert_tip_home_renew_cert_old_server_hint).format(),
                getString(R.string.common_confirm),
                getString(R.string.common_cancel),
            )
            if (action == DialogAction.Positive) {
                baseViewModel.logout()
            } else if (action == DialogAction.Negative) {
                viewDataBinding.tvRenew.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A server counts as old whenever its config reports certRenewVersion as false, including the
     * default config used before one arrives.
     */
    private fun isOldServer(): Boolean = !serverConfig.certRenewVersion
    override fun onResume() {
        super.onResume()
        // The worker and the service are both stopped while this screen is in front; the renew tap
        // stops the service again before it sends its request.
        stopAuthWorker(this)
        AuthService.stop(this)
    }

    override fun onDestroy() {
        Loggy.d("onDestroy AuthService.start")
        // Restarts what onResume stopped, and does so before super.onDestroy tears down the
        // activity.
        startAuthWorker(this)
        AuthService.start(this)
        super.onDestroy()
    }

    private fun reClickableState() {
        viewDataBinding.tvRenew.visibility = View.VISIBLE
    }

    private fun getRenewCertCdDays() {
        baseViewModel.loadRenewCertCdDays()
    }

    private fun getServerConfig() {
        baseViewModel.getServerConfig()
    }


    @Synchronized
    private fun renewUserCertForCloseDelay() {
        baseViewModel.renewUserCert(account, "", null, "", "")
    }

    @Synchronized
    private fun renewUserCertState() {
        baseViewModel.renewUserCertState(account)
    }

    @Synchronized
    private fun getUserCert() {
        // The loading state shows at once, and the request runs 1000 ms later only if the activity
        // is not finishing by then.
        with(viewDataBinding.stateViewContent) {
            this.setViewState(MultiStateView.ViewState.LOADING)
            this.postDelayed({
                if (!this@CertActivity.isFinishing)
                    baseViewModel.getUserCert(account, usageType)
            }, 1000)
        }
    }

    /**
     * A valid certificate shows the days left and shows the renew area only inside the window.
     * With renewCertCdDays 30, a certificate ending in 20 days shows the area and one ending in 45
     * days hides it. An expired certificate shows the days since expiry in the same string and
     * always offers renewal.
     */
    @Synchronized
    private fun updateView(certInfo: CertInfo?) {
        certInfo?.let {
            viewDataBinding.tvCertAlgo.text = it.signAlgoSn
            viewDataBinding.tvCertIssuer.text = it.issuer
            viewDataBinding.tvCertSn.text = it.serial
            viewDataBinding.tvCertValidity.text =
                getString(R.string.common_until).format(
                    it.notBefore,
                    it.notAfter
                )
            // A null or empty owner shows as "**"; otherwise the name is masked by
            // maskNameKeepLast.
            viewDataBinding.tvCertPeople.text =
                if (it.owner.isNullOrEmpty()) "**" else it.owner.maskNameKeepLast()
            viewDataBinding.layoutRenew.visibility = View.GONE
            var days: Int


            val now = LocalDateTime(System.currentTimeMillis())
            val notAfter = dateFormatter.parseLocalDateTime(it.notAfter)

            if (now.isBefore(notAfter)) {
                viewDataBinding.tvCertValidityLeft.text =
                    getString(R.string.cert_item_validity_left).format(now.daysDiff(notAfter).days)
                viewDataBinding.tvCertState.text = getString(R.string.cert_valid)
                viewDataBinding.ivBadge.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary))
                // The same day count shown above, compared to the window. The comparison is
                // inclusive, so exactly renewCertCdDays days left still shows renewal.
                days = now.daysDiff(notAfter).days
                viewDataBinding.layoutRenew.visibility = View.GONE
                if (days <= baseViewModel.renewCertCdDays) {
                    viewDataBinding.layoutRenew.visibility = View.VISIBLE
                    viewDataBinding.tvRenew.visibility = View.VISIBLE
                }
            } else {
                viewDataBinding.tvCertValidityLeft.text =
                    getString(R.string.cert_item_validity_left).format(notAfter.daysDiff(now).days)
                viewDataBinding.tvCertState.text = getString(R.string.cert_invalid)
                viewDataBinding.ivBadge.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorDisabled))
                viewDataBinding.layoutRenew.visibility = View.VISIBLE
                viewDataBinding.tvRenew.visibility = View.VISIBLE
            }

            viewDataBinding.stateViewContent.viewState = MultiStateView.ViewState.CONTENT
        } ?: run {
            viewDataBinding.layoutRenew.visibility = View.GONE
            viewDataBinding.stateViewContent.viewState = MultiStateView.ViewState.ERROR
        }
    }

    companion object {
        private const val PARAM_ACCOUNT = "param_account"
        private const val PARAM_USAGE_TYPE = "param_usage_type"

        /**
         * Sends the usage type as its code, which onCreate turns back into a UsageType.
         */
        fun start(activity: Activity, account: String, usageType: UsageType) {
            val intent = Intent(activity, CertActivity::class.java)
            intent.putExtra(PARAM_ACCOUNT, account)
            intent.putExtra(PARAM_USAGE_TYPE, usageType.code)
            activity.startActivity(intent)
        }
    }

}
