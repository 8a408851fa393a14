/*
 * Shows one authorized user passed in the launching intent and lets the user revoke that
 * authorization. start puts an AuthorizedUser into the intent under AUTH_DATA. onCreate reads it
 * back, fills the bound views and keeps its authId. The cancel button and the bottom sheet from
 * the authorized row both pass that id to cancelAuth. The result arrives through
 * cancelAuthLiveData, which either shows a toast and opens the user list, or shows the error
 * message.
 */
package com.telmelin.ent.app.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.daldemex.ent.app.core.model.AuthorizedUser
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivityAuthorizedUserDetailBinding
import com.telmelin.ent.app.viewmodel.AuthorizedUserDetailViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.util.showBottomSheetOperate
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AuthorizedUserDetailActivity : MVVMActivity<AuthorizedUserDetailViewModel, ActivityAuthorizedUserDetailBinding>() {

    companion object {
        const val AUTH_DATA = "auth_data"

        fun start(cxt: Context, authorizedUser: AuthorizedUser) {
            val intent = Intent(cxt, AuthorizedUserDetailActivity::class.java)
            intent.putExtra(AUTH_DATA, authorizedUser)
            cxt.startActivity(intent)
        }
    }

    /**
     * Stays empty until showData runs, so cancel requests use whatever id the intent supplied.
     */
    private var authId = ""

    override fun createMVVMConfig(): MVVMConfig<AuthorizedUserDetailViewModel, ActivityAuthorizedUserDetailBinding> {
        return MVVMConfig(R.layout.activity_authorized_user_detail, 8, getViewModel())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        val authData = intent.getParcelableExtra<AuthorizedUser>(AUTH_DATA)
        // Without a user there is nothing to show or revoke, so the screen closes before the
        // observer is registered.
        if (authData == null) {
            finish()
            return
        }
        showData(authData)
        baseViewModel.cancelAuthLiveData.observe(this, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    val message = getString(R.string.auth_cancel_tips_default)
                    toastInfo(message)
                    AuthorizedUserListActivity.start(this@AuthorizedUserDetailActivity)
                }
                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                }
            }
        })
    }

    private fun showData(authData: AuthorizedUser) {
        val length: Int = authData.name.length
        // The avatar shows the last two characters, so "Alice" (length 5) gives substring(3) =
        // "ce". Names of two or fewer characters, including an empty one, are shown whole.
        viewDataBinding.tvAvatar.text =
            if (authData.name.isNotEmpty() && length > 2) authData.name.substring(length - 2) else authData.name
        viewDataBinding.tvUserName.text = authData.name
        viewDataBinding.tvSerialId.text = authData.idcard
        viewDataBinding.tvAuthTime.text = authData.startTime
        viewDataBinding.tvAuthInvalid.text = authData.endTime
        authId = authData.authId
    }

    private fun initView() {

    }

    // Ignores a click that comes less than [gap] ms after the previous one.
    private inline fun View.setSafeClickListener(gap: Long = 800L, crossinline onClick: () -> Unit) {
        // Each view gets its own lastClick. It starts at 0, so the first click always passes the
        // gap check.
        var lastClick = 0L
        setOnClickListener {
            val elapsed = System.currentTimeMillis() - lastClick
            // The time is updated even for dropped clicks, so taps every 500 ms keep being ignored
            // until a pause of at least gap ms.
            lastClick = System.currentTimeMillis()
            if (elapsed < gap) {
                return@setOnClickListener
            }
            onClick()
        }
    }

    private fun initListener() {
        viewDataBinding.ivBack.setSafeClickListener {
            finish()
        }
        viewDataBinding.btnCancel.setSafeClickListener {
            baseViewModel.cancelAuth(authId)
        }

        this.findViewById<View>(R.id.cl_authorized).setSafeClickListener {
            baseViewModel.launch(careState = false) {
                showBottomSheetOperate(
                    getString(R.string.auth_cancel_auth)
                ) {
                    // Sends the same request as the cancel button, so its outcome reaches the same
                    // observer.
                    baseViewModel.cancelAuth(authId)
                }
            }
        }
    }

}
