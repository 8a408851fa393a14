/*
 * Confirms that the user is performing identity authentication in person before face verification
 * starts, using a view model shared with the host activity. On activity creation it sets the
 * title, wires debounced agree and disagree buttons, observes the cert rank level and then
 * requests it. A non-blank level selects the new policy: the agreement checkbox is hidden and HTML
 * protocol data is loaded into the face checkbox. A blank level or a failure keeps the old policy,
 * with clickable link text on both checkboxes. Agreeing moves the host activity to liveness or
 * plain face authentication.
 */
package com.telmelin.ent.app.view.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.FragmentEnsureSelfFaceAuthBinding
import com.telmelin.ent.app.util.LoginUtil
import com.telmelin.ent.app.util.SpanUtil
import com.telmelin.ent.app.view.activity.IdentityAuthActivity
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.mvvm.MVVMFragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/** 本人操作确认[认证策略]*/
class EnsureSelfFaceAuthFragment : MVVMFragment<IdentityAuthViewModel, FragmentEnsureSelfFaceAuthBinding>() {

    /**
     * Becomes true once a non-blank cert rank level arrives; the agree check then skips the hidden
     * agreement checkbox.
     */
    private var isUserNewPolicyProtect = false

    /**
     * Holds the latest level received; reset to empty on failure, so the liveness branch cannot be
     * chosen then.
     */
    private var certRankLevel: String = ""

    override fun createMVVMConfig(): MVVMConfig<IdentityAuthViewModel, FragmentEnsureSelfFaceAuthBinding> {
        return MVVMConfig(
            R.layout.fragment_ensure_self_face_auth,
            8,
            getSharedViewModel<IdentityAuthViewModel>()
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewDataBinding.tvTitle.text = String.format("%s　%s", getString(R.string.app_name), getString(R.string.require_use))
        // Captured by the listener below; starting at 0 makes the first interval the full current
        // time, so the first click always passes.
        var lastAgreeClick = 0L
        viewDataBinding.tvAgree.setOnClickListener {
            val interval = System.currentTimeMillis() - lastAgreeClick
            lastAgreeClick = System.currentTimeMillis()
            // ignore repeated clicks within 800 ms
            if (interval < 800L) return@setOnClickListener
            // Under the old policy both checkboxes must be ticked; under the new one only the face
            // checkbox is required. Example: old policy, agreement unchecked, so the agreement
            // toast is shown whatever the face box holds.
            if (isUserNewPolicyProtect || viewDataBinding.cbPolicyAgreement.isChecked) {
                if (viewDataBinding.cbPolicyFace.isChecked) {
                    // Liveness authentication needs both the view model's enabled flag and a level
                    // containing 高等; otherwise plain face auth is added. With as?, a host that is
                    // not IdentityAuthActivity makes the click do nothing.
                    if (baseViewModel.certRankEnabled() && certRankLevel.contains("高等")) {
                        (requireActivity() as? IdentityAuthActivity)?.addFaceLivenessAuthFm()
                    } else {
                        (requireActivity() as? IdentityAuthActivity)?.addFaceAuthFm()
                    }
                } else {
                    toastInfo(R.string.face_auth_still_no_agree, R.string.face_auth_policy_face)
                }
            } else {
                toastInfo(R.string.face_auth_still_no_agree, R.string.face_auth_policy_agreement, 0)
            }
        }
        var lastDisagreeClick = 0L
        viewDataBinding.tvDisagree.setOnClickListener {
            val interval = System.currentTimeMillis() - lastDisagreeClick
            lastDisagreeClick = System.currentTimeMillis()
            // ignore repeated clicks within 800 ms
            if (interval < 800L) return@setOnClickListener
            popBackStack()
        }
        // The observer is attached first, and the request is issued at the end of this method.
        baseViewModel.certRankLevelLiveData.observe(viewLifecycleOwner) {
            if (it is LiveDataValue.Success) {
                certRankLevel = it.data
                if (it.data.isNotBlank()) {
                    isUserNewPolicyProtect = true
                    viewDataBinding.cbPolicyAgreement.visibility = View.GONE
                    userNewProtocolData()
                } else {
                    isUserNewPolicyProtect = false
                    viewDataBinding.cbPolicyAgreement.visibility = View.VISIBLE
                    userOldProtocolData()
                }
            } else if (it is LiveDataValue.Failure) {
                // Failure is handled like a blank level, falling back to the old policy.
                certRankLevel = ""
                isUserNewPolicyProtect = false
                viewDataBinding.cbPolicyAgreement.visibility = View.VISIBLE
                userOldProtocolData()
            }
        }
        baseViewModel.certRankLevel()
    }

    /** 新版（人脸）协议页面 */
    private fun userNewProtocolData() {
        baseViewModel.requestHtmlProtocolData.observe(viewLifecycleOwner) {
            if (it is LiveDataValue.Success) {
                Log.i("TAG", "sdffsf==" + it.data.size)
                // Only success results are handled here; the data is passed with the face checkbox
                // and the FACE_AUTH key.
                LoginUtil.showPrivacyView(requireActivity(), it.data, viewDataBinding.cbPolicyFace, "FACE_AUTH", false)
            }
        }
        /** 请求html协议【html页面】*/
        baseViewModel.getHtmlProtocolData()
    }

    /** 旧版(人脸)协议与政策 */
    private fun userOldProtocolData() {
        // LinkMovementMethod is needed for the clickable spans to respond to taps.
        viewDataBinding.cbPolicyAgreement.apply {
            text = SpanUtil.getClickSpan(requireContext(), R.string.face_auth_policy, R.string.face_auth_policy_agreement,
                    "http://203.0.113.10:34026/protocol.html")
            movementMethod = LinkMovementMethod.getInstance()
        }
        viewDataBinding.cbPolicyFace.apply {
            text = SpanUtil.getClickSpan(requireContext(), R.string.face_auth_policy, R.string.face_auth_policy_face,
                    "http://203.0.113.10:34026/authorization.html")
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {
        /**
         * Constant tag string for this fragment.
         */
        const val FRAGMENT_TAG = "fm_ensure_self_face_auth"
    }
}
