/*
 * Shows one authorization request for an account and lets the user confirm or cancel it. start
 * packs the account and an AuthInfo into the intent. onCreate then checks both, removes the
 * request from the pending list, fills the list through updateView and wires the buttons. Confirm,
 * cancel and the lock screen's second callback all go through auth. auth copies the certificate
 * picked in the adapter into authInfo before handing it to the view model. The outcome comes back
 * on authResultLiveData, whose observer shows a toast and closes the page on success.
 */
package com.telmelin.ent.app.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.daldemex.ent.app.core.model.AuthActionType
import com.daldemex.ent.app.core.model.AuthInfo
import com.daldemex.ent.app.core.model.AuthType
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivityAuthBinding
import com.telmelin.ent.app.logic.getAuthInfoKeyName
import com.telmelin.ent.app.view.adapter.AuthInfoAdapter
import com.telmelin.ent.app.view.adapter.AuthInfoContent
import com.telmelin.ent.app.viewmodel.AuthViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.lock.LockProvider
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 单据认证页面
 */
class AuthActivity : MVVMActivity<AuthViewModel, ActivityAuthBinding>() {
    private lateinit var account: String
    /**
     * Assigned only after the null check in onCreate passes, so updateView and auth must not run
     * before that point.
     */
    private lateinit var authInfo: AuthInfo
    /**
     * Mirrors the checkbox; when true, auth also stores the chosen certificate id as the default.
     */
    private var checkDefault = false
    private val adapterAuthInfo: AuthInfoAdapter by lazy { AuthInfoAdapter(this) }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity starts; its second callback submits a cancellation.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = LockProvider.getActivityResultLauncher(
        this,
        {},
        { auth(AuthType.CANCEL) }
    )

    override fun createMVVMConfig(): MVVMConfig<AuthViewModel, ActivityAuthBinding> {
        return MVVMConfig(R.layout.activity_auth, 8, getViewModel<AuthViewModel>())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取账号
        account = intent.getStringExtra(PARAM_ACCOUNT) ?: ""
        // A missing extra becomes an empty string and is left to checkAccount; returning right
        // after finish keeps the lateinit fields from being read.
        if (!baseViewModel.checkAccount(account)) {
            toastError(R.string.error_tip_account_not_match)
            finish()
            return
        }

        // 获取授权信息
        val authInfo = intent.getParcelableExtra<AuthInfo>(PARAM_AUTH_INFO)
        if (authInfo == null) {
            toastError(R.string.auth_tip_auth_info_not_found)
            finish()
            return
        }
        // 将待授权的单据设为非待授权
        this@AuthActivity.authInfo = authInfo
        // The request leaves the pending list as soon as it is shown, before the user answers.
        baseViewModel.removePendingAuthInfo(this@AuthActivity.applicationContext, authInfo)
        // 初始化授权内容
        initRvAuthInfo()
        updateView()

        // 授权结果返回监听
        baseViewModel.authResultLiveData.observe(this) { state ->
            when (state) {
                is LiveDataValue.Success -> {
                    // The message follows the authType that comes back in the result. A Failure
                    // only shows a toast and leaves the page open for another try.
                    super.toastInfo(
                        if (state.data.authType == AuthType.OK) {
                            R.string.auth_tip_confirm_auth_success
                        } else {
                            R.string.auth_tip_cancel_auth_success
                        }
                    )
                    finish()
                }

                is LiveDataValue.Failure -> {
                    super.toastError(state.errorMsg)
                }
            }
        }


        // 检查验证方式
        baseViewModel.checkVerify()
        // A Success here means a password check is needed, so LockProvider launches it through the
        // registered launcher.
        baseViewModel.verifyPwdLiveData.observe(this) { state ->
            if (state is LiveDataValue.Success) {
                LockProvider.needVerifyPwd(this, activityResultLauncher, false)
            }
        }


        // 800ms 内的重复点击不处理
        var lastConfirmClick = 0L
        // The timestamp updates even on ignored taps, so taps at 0, 500, 1000 and 1900 ms run only
        // the first and last, because the gaps are 500, 500 and 900.
        viewDataBinding.btnConfirm.setOnClickListener {
            val gap = System.currentTimeMillis() - lastConfirmClick
            lastConfirmClick = System.currentTimeMillis()
            if (gap < 800L) {
                return@setOnClickListener
            }
            auth(AuthType.OK)
        }

        var lastCancelClick = 0L
        // Cancel submits and closes at once, without waiting for authResultLiveData.
        viewDataBinding.btnCancel.setOnClickListener {
            val gap = System.currentTimeMillis() - lastCancelClick
            lastCancelClick = System.currentTimeMillis()
            if (gap < 800L) {
                return@setOnClickListener
            }
            auth(AuthType.CANCEL)
            finish()
        }

        viewDataBinding.cb.setOnCheckedChangeListener { buttonView, isChecked ->
            checkDefault = isChecked
        }
    }

    /**
     * 更新视图显示
     */
    private fun updateView() {
        // Falls back to the app name when the request carries no system name.
        viewDataBinding.tvSystem.text = if (authInfo.sysName.isNotEmpty()) {
            authInfo.sysName
        } else {
            getString(R.string.app_name)
        }

        // An unknown action type leaves an empty description instead of failing.
        viewDataBinding.tvActionType.text = String.format(
            getString(R.string.auth_action_type),
            AuthActionType.get(authInfo.actionType)?.getDesc(this@AuthActivity) ?: ""
        )

        viewDataBinding.tvAuthCode.text = authInfo.authCode

        val list = authInfo.authInfo.map { entity ->
            AuthInfoContent(
                key = getAuthInfoKeyName(this, entity.key),
                value = entity.value
            )
        }.toMutableList()

        // Starts with the first certificate, and every later entry whose isDefault is "1" replaces
        // it, so the last one marked wins.
        authInfo.authOther?.filterNotNull()?.let { authOther ->
            if (authOther.isNotEmpty()) {
                var name = authOther[0]["name"]
                var otherId = authOther[0]["otherId"]
                authOther.forEach { map ->
                    val isDefault = map["isDefault"]
                    if (!isDefault.isNullOrEmpty() && isDefault == "1") {
                        name = map["name"]
                        otherId = map["otherId"]
                    }
                }

                // The certificate row and the default checkbox appear only when a name was found.
                if (!name.isNullOrEmpty()) {
                    list.add(
                        AuthInfoContent(
                            key = "使用证书：",
                            value = name,
                            other = authOther,
                        )
                    )
                    viewDataBinding.cb.isVisible = true
                }

                // The adapter keeps the selection, and auth reads its otherId back, so a user's
                // change of certificate reaches the request.
                adapterAuthInfo.setOtherData(authInfo.authOther,otherId)
            }
        }




        adapterAuthInfo.setData(list)
    }

    /**
     * 初始化授权内容
     */
    private fun initRvAuthInfo() {
        viewDataBinding.rvAuthInfo.apply {
            layoutManager = LinearLayoutManager(this@AuthActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = this@AuthActivity.adapterAuthInfo
        }
    }

    /**
     * Copies the current adapter selection first, so the view model always gets the certificate
     * shown on screen; setDefault is skipped when no id is selected.
     */
    fun auth(authType: AuthType) {
        authInfo.otherId = adapterAuthInfo.otherId
        baseViewModel.auth(authInfo, authType)
        if (checkDefault) {
            if (authInfo.otherId.isNotEmpty()) {
                baseViewModel.setDefault(authInfo.otherId)
            }
        }
    }

    companion object {
        /**
         * 待认证的账号
         */
        private const val PARAM_ACCOUNT = "param_account"

        /**
         * 授权的内容
         */
        private const val PARAM_AUTH_INFO = "param_auth_info"

        /**
         * 打开授权界面
         */
        fun start(
            context: Context,
            account: String,
            authInfo: AuthInfo
        ) {
            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra(PARAM_ACCOUNT, account)
            intent.putExtra(PARAM_AUTH_INFO, authInfo)
            // Starting an activity from a context that is not an Activity, such as a service,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Keeps this one-off page out of the recent tasks list.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            context.startActivity(intent)
        }
    }
}
