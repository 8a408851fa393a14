/*
 * Collects a name and ID number, gates submission behind a privacy agreement when the server
 * requires one, and asks the view model shared with the hosting activity to verify the pair. On
 * start it observes verification results, wires the toolbar and submit button, then requests the
 * cert rank level. A non-blank rank result turns on the agreement gate and loads HTML protocol
 * data to show beside the checkbox. A successful verification moves the activity to its face
 * authentication step, and failures become toasts. The click handler reads isUserNewPolicyProtect,
 * set by the rank observer, and the static LoginUtil.isShowDialogCheck flag.
 */
package com.telmelin.ent.app.view.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.Entrance
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.FragmentIdentityInfoBinding
import com.telmelin.ent.app.util.LoginUtil
import com.telmelin.ent.app.view.activity.IdentityAuthActivity
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.mvvm.MVVMFragment
import com.telmelin.ent.lock.ToastUtil
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class IdentityInfoFragment : MVVMFragment<IdentityAuthViewModel, FragmentIdentityInfoBinding>() {
    private var protocolList: List<HtmlProtocolResp>? = null
    /**
     * Starts false, so until certRankLevel answers, the button skips both agreement checks; only a
     * non-blank rank result sets it true.
     */
    var isUserNewPolicyProtect = false

    override fun createMVVMConfig(): MVVMConfig<IdentityAuthViewModel, FragmentIdentityInfoBinding> {
        // View model shared with the hosting activity
        val indentityViewModel: IdentityAuthViewModel = getSharedViewModel()
        // Because the instance is the activity's, baseViewModel here shares its mEntrance and
        // LiveData with the activity.
        return MVVMConfig(R.layout.fragment_identity_info, 8, indentityViewModel)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        baseViewModel.verifyIdCardLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    // Resetting the flag and unchecking the box means that, with the gate on, the
                    // next tap on this screen opens the privacy dialog again.
                    LoginUtil.isShowDialogCheck = false
                    viewDataBinding.cbPolicyAgreement.isChecked = false
                    (requireActivity() as? IdentityAuthActivity)?.addEnsureSelfFaceAuthFm()
                }
                is LiveDataValue.Failure -> {
                    // Only the DELAY_CERT entrance maps ACCOUNT_NOT_FOUND to a fixed message; all
                    // other failures show the returned errorMsg.
                    if (baseViewModel.mEntrance == Entrance.DELAY_CERT) {
                        if (it.errorCode == CoreErrorCode.ACCOUNT_NOT_FOUND) {
                            toastError("续期帐号是否和登陆的帐号一样")
                        } else {
                            toastError(it.errorMsg)
                        }
                    } else {
                        toastError(it.errorMsg)
                    }
                }
            }
        })

        viewDataBinding.toolBar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_server) {
                (requireActivity() as? IdentityAuthActivity)?.jump2ServerList()
            }
            // Returning true marks every menu click as handled, including items other than
            // item_server.
            true
        }
        // The back icon appears only for the DELAY_CERT entrance; other entrances show no
        // navigation icon from this code.
        if (baseViewModel.mEntrance == Entrance.DELAY_CERT) {
            viewDataBinding.toolBar.setNavigationIcon(R.drawable.icon_back)
            viewDataBinding.toolBar.setNavigationIconTint(
                resources.getColor(
                    R.color.colorOnSurface
                )
            )
            viewDataBinding.toolBar.setNavigationOnClickListener {
                baseViewModel.mEntrance = null
                requireActivity().finish()
            }
        }

        // Ignore clicks arriving within 800 ms of the previous one
        var lastClick = 0L
        viewDataBinding.btnGotoFaceAuth.setOnClickListener {
            // lastClick is updated even on ignored taps: taps at 1000 and 1500 ms give a gap of
            // 500, so the second is dropped, and steady tapping under 800 ms apart keeps being
            // dropped. The first tap compares against 0, so it passes.
            val gap = System.currentTimeMillis() - lastClick
            lastClick = System.currentTimeMillis()
            if (gap < 800L) {
                return@setOnClickListener
            }
            val name = viewDataBinding.etName.text?.toString()
            // Only null or empty text is rejected; a name of spaces passes.
            if (name.isNullOrEmpty()) {
                viewDataBinding.etName.error = getString(R.string.error_tip_id_card_name_empty)
                return@setOnClickListener
            }
            val idCard = viewDataBinding.etIdcard.text?.toString()
            if (idCard.isNullOrEmpty()) {
                viewDataBinding.etIdcard.error = getString(R.string.error_tip_id_card_no_empty)
                return@setOnClickListener
            }
            // When the policy gate is on, the first tap only opens the privacy dialog. Later taps
            // need the checkbox checked, unless LoginUtil.isShowDialogCheck is still false.
            if (isUserNewPolicyProtect && !LoginUtil.isShowDialogCheck) {
                LoginUtil.showPrivacyDialog(requireActivity(), viewDataBinding.cbPolicyAgreement, LoginUtil.urlForcePriacy) {}
                return@setOnClickListener
            } else if (isUserNewPolicyProtect && !viewDataBinding.cbPolicyAgreement.isChecked) {
                ToastUtil.info(requireContext(), "请勾选协议")
                return@setOnClickListener
            }

            baseViewModel.verifyIdCard(idCard, idCard, name)
        }

        baseViewModel.certRankLevelLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is LiveDataValue.Success -> {
                    // Non-blank data turns the agreement gate on; blank data or a failure hides
                    // the checkbox and lets submission go ahead without it.
                    if (!(it.data.isBlank())) {
                        isUserNewPolicyProtect = true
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
        }
        baseViewModel.certRankLevel()
    }

    private fun userNewProtocolData() {
        // A failure is ignored, leaving the checkbox visible without protocol text.
        baseViewModel.requestHtmlProtocolData.observe(viewLifecycleOwner) {
            when (it) {
                is LiveDataValue.Success -> {
                    LoginUtil.showPrivacyView(
                        requireActivity(),
                        it.data,
                        viewDataBinding.cbPolicyAgreement,
                        "BUS_APPLY",
                        true
                    ) {}
                }
                is LiveDataValue.Failure -> {}

            }
        }
        // The request is made after the observer is attached.
        baseViewModel.getHtmlProtocolData()
    }

    /**
     * Back closes the whole activity instead of returning to an earlier fragment.
     */
    override fun onBackPressed() {
        requireActivity().finish()
    }

    companion object {
        const val FRAGMENT_TAG = "fm_identity_info"
        const val SERVER_PROTECT_KEY = "server_protect_key"
    }
}
