/*
 * Lets the user confirm an account before identity verification moves on to face authentication. A
 * view model shared with the host activity holds the ID card number and exposes the request
 * results that this fragment observes. When the view is set up, certRankLevel decides whether a
 * policy agreement checkbox must be accepted, and a non-blank result also loads and shows the
 * protocol text. The face-auth button checks the account, applies that policy check, then calls
 * verifyIdCardNo. On success the activity moves to the face-auth screen, and on failure a toast is
 * shown.
 */
package com.telmelin.ent.app.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.daldemex.ent.app.core.ext.SpDelegate
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.Entrance
import com.telmelin.ent.app.R
import com.telmelin.ent.app.component.AppContext
import com.telmelin.ent.app.databinding.FragmentConfirmIdentityInfoBinding
import com.telmelin.ent.app.util.LoginUtil
import com.telmelin.ent.app.view.activity.IdentityAuthActivity
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.mvvm.MVVMFragment
import com.telmelin.ent.lock.ToastUtil
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class ConfirmIdentityInfoFragment : MVVMFragment<IdentityAuthViewModel, FragmentConfirmIdentityInfoBinding>() {

    companion object {
        const val FRAGMENT_TAG = "fm_confirm_identity_info"
    }

    /**
     * Delegated to SpDelegate with key "sp_account_input" and an empty default. It is cleared each
     * time the view is created and rewritten when the view is destroyed.
     */
    private var accountInput by SpDelegate(AppContext, "sp_account_input", "")
    /**
     * Starts false, so face-auth clicks go straight to verification until certRankLevel reports a
     * non-blank result.
     */
    internal var isUserNewPolicyProtect = false
    override fun createMVVMConfig(): MVVMConfig<IdentityAuthViewModel, FragmentConfirmIdentityInfoBinding> =
        MVVMConfig(R.layout.fragment_confirm_identity_info, 8, getSharedViewModel())

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        baseViewModel.verifyIdCardNoLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    // Resetting this flag means the next policy-gated click shows the privacy
                    // dialog again instead of only checking the box.
                    LoginUtil.isShowDialogCheck = false
                    //挑战成功，重置协议的选项
                    viewDataBinding.cbPolicyAgreement.isChecked = false
                    (requireActivity() as? IdentityAuthActivity)?.addEnsureSelfFaceAuthFm()
                }
                is LiveDataValue.Failure -> {
                    // Only for the DELAY_CERT entrance, ACCOUNT_NOT_FOUND gets a fixed hint asking
                    // whether the renewal account matches the logged-in one. Every other failure
                    // shows the server message.
                    if (baseViewModel.mEntrance == Entrance.DELAY_CERT) {
                        if (it.errorCode == CoreErrorCode.ACCOUNT_NOT_FOUND){
                            toastError("续期帐号是否和登陆的帐号一样")
                        }else{
                            toastError(it.errorMsg)
                        }
                    } else {
                        toastError(it.errorMsg)
                    }
                }
            }
        })

        //点击菜单打开服务器列表
        viewDataBinding.toolBar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.item_server -> {
                    (requireActivity() as? IdentityAuthActivity)?.jump2ServerList()
                }
            }
            // Returning true marks every menu click as handled, including items other than
            // item_server.
            true
        }

        viewDataBinding.toolBar.setNavigationOnClickListener {
            popBackStack()
        }

        // The debounce timestamp lives in the listener's closure and is updated even on ignored
        // clicks. The first click sees a huge interval and passes. Clicks at 1000 ms and 1500 ms
        // give an interval of 500, so the second is dropped.
        var lastRecognizeClick = 0L
        viewDataBinding.btnRecognizeIdCard.setOnClickListener {
            val interval = System.currentTimeMillis() - lastRecognizeClick
            lastRecognizeClick = System.currentTimeMillis()
            //800ms 内的重复点击不处理
            if (interval < 800L) return@setOnClickListener
            popBackStack()
        }

        var lastFaceAuthClick = 0L
        viewDataBinding.btnGotoFaceAuth.setOnClickListener {
            val interval = System.currentTimeMillis() - lastFaceAuthClick
            lastFaceAuthClick = System.currentTimeMillis()
            //800ms 内的重复点击不处理
            if (interval < 800L) return@setOnClickListener
            // A null result means an error is already shown on the field, so nothing else happens.
            val account = getAccount()
            if (!account.isNullOrEmpty()) {
                if (isUserNewPolicyProtect) {
                    // The dialog's callback is empty, so this click never starts verification, and
                    // the user must click again after the dialog.
                    if (!LoginUtil.isShowDialogCheck) {
                        //开启协议弹框的逻辑
                        LoginUtil.showPrivacyDialog(
                            requireActivity(),
                            viewDataBinding.cbPolicyAgreement,
                            LoginUtil.urlForcePriacy
                        ) {

                        }
                    } else {
                        //不用弹框，直接判断用户是否有勾选checkbox
                        if (!viewDataBinding.cbPolicyAgreement.isChecked) {
                            ToastUtil.info(requireContext(), "请勾选协议")
                        } else {
                            // The account is sent together with the ID card number held in the
                            // shared view model's identityInfo.
                            baseViewModel.verifyIdCardNo(
                                account,
                                baseViewModel.identityInfo.idCardNo
                            )
                        }
                    }
                } else {
                    baseViewModel.verifyIdCardNo(
                        account,
                        baseViewModel.identityInfo.idCardNo
                    )
                }
            }
        }

        // The field always starts blank, because the value saved in onDestroyView is wiped here
        // before it is shown.
        accountInput = ""
        viewDataBinding.etAccount.setText(accountInput)

        baseViewModel.certRankLevelLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    // Any non-blank level turns on policy protection, while blank data or a
                    // failure hides the checkbox instead.
                    if (it.data.isNotBlank()) {
                        isUserNewPolicyProtect = true
                        //走对应的接口判断是否能够成功
                        userNewProtocolData()
                    } else {
                        isUserNewPolicyProtect = false
                        viewDataBinding.cbPolicyAgreement.visibility = View.GONE
                    }
                }
                is LiveDataValue.Failure -> {
                    isUserNewPolicyProtect = false
                    viewDataBinding.cbPolicyAgreement.visibility = View.GONE
                }
            }
        })
        // The request is sent only after the observer is attached, so its result reaches the
        // handler above.
        baseViewModel.certRankLevel()
    }

    //加载协议数据并展示
    private fun userNewProtocolData() {
        baseViewModel.requestHtmlProtocolData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    Log.i("TAG", "sdffsf==${it.data.size}")
                    LoginUtil.showPrivacyView(
                        requireActivity(),
                        it.data, viewDataBinding.cbPolicyAgreement,
                        "BUS_APPLY",
                        true
                    ) {}
                }
                is LiveDataValue.Failure -> {
                }
            }
        })
        // Sent after observing, so the protocol list arrives at the observer and is passed to
        // showPrivacyView with the checkbox.
        baseViewModel.getHtmlProtocolData()
    }


    /**
     * Trims the input before checking it, so " a " becomes "a" with length 1, fails the
     * two-character minimum, and returns null with an error on the field.
     */
    internal fun getAccount(): String? {
        viewDataBinding.apply {
            val account = etAccount.text.toString().trim()
            if (account.isEmpty()) {
                etAccount.error = getString(
                    R.string.error_tip_account_empty
                )
            } else if (account.length < 2) {
                etAccount.error =
                    String.format(getString(R.string.error_tip_account_too_short), 2)
            } else {
                return account
            }
            return null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stores the trimmed account text when the view is torn down.
        accountInput = viewDataBinding.etAccount.text.toString().trim()
    }
}
