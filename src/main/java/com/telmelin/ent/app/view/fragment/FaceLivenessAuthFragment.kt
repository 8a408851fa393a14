/*
 * Uses the IdentityAuthViewModel shared with the host activity, so identityInfo and mEntrance set
 * in earlier steps are visible here. onViewCreated enables JavaScript, adds the
 * FaceLivenessMethodsJs bridge under JS_NAME, attaches three observers and then asks for a
 * session. When the session succeeds, its captureUrl loads in the WebView. The bridge's
 * goBackSuccess hands the session id to finishSession, which registers or renews depending on the
 * entrance. A registration success opens CreateCertActivity. A renewal success posts
 * CertRenewForInvalid and closes the host activity.
 */
package com.telmelin.ent.app.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.daldemex.ent.app.core.model.Entrance
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.FragmentFaceLivenessAuthBinding
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.view.activity.CreateCertActivity
import com.telmelin.ent.app.view.webview.FaceLivenessMethodsJs
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.mvvm.MVVMFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * The liveness check of a "高等" certificate rank: a session the server creates, run by its page in a WebView,
 * whose JS bridge reports the finished session; then registration, or renewal, with that session.
 */
class FaceLivenessAuthFragment : MVVMFragment<IdentityAuthViewModel, FragmentFaceLivenessAuthBinding>() {

    companion object {
        /**
         * The page's script reaches the bridge object under this name, so the page must use the
         * same name.
         */
        const val JS_NAME = "FaceLivenessMethods"
    }

    override fun createMVVMConfig(): MVVMConfig<IdentityAuthViewModel, FragmentFaceLivenessAuthBinding> =
        MVVMConfig(R.layout.fragment_face_liveness_auth, 8,
            getSharedViewModel(owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }))

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = viewDataBinding.webView
        webView.settings.javaScriptEnabled = true
        // Lets the page start camera or media playback without a user tap.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        // The bridge is added before any page loads; the only load comes after the session
        // succeeds.
        webView.addJavascriptInterface(FaceLivenessMethodsJs(requireActivity(), webView).apply {
            goBackSuccess = { sessionId -> finishSession(sessionId) }
        }, JS_NAME)
        // Observers use viewLifecycleOwner, so they stop when this fragment's view is destroyed.
        baseViewModel.createDoubleVerificationSessionLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is LiveDataValue.Success -> webView.loadUrl(it.data.captureUrl)
                is LiveDataValue.Failure -> toastError(it.errorMsg)
            }
        }
        // Name and ID number come from identityInfo in the shared view model, which an earlier
        // step filled.
        baseViewModel.registerResultFaceLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is LiveDataValue.Success -> CreateCertActivity.start(requireActivity(), it.data.account, it.data.token,
                    baseViewModel.identityInfo.name, baseViewModel.identityInfo.idCardNo)
                is LiveDataValue.Failure -> toastError(it.errorMsg)
            }
        }
        baseViewModel.renewUserCertResultLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is LiveDataValue.Success -> {
                    LiveEventBus.get(AppLiveEvent.CertRenewForInvalid::class.java).post(AppLiveEvent.CertRenewForInvalid)
                    requireActivity().finish()
                }
                is LiveDataValue.Failure -> toastError(it.errorMsg)
            }
        }
        // Requested last, after all observers are attached.
        baseViewModel.createDoubleVerificationSession()
    }

    private fun finishSession(sessionId: String) {
        // START_NEW_CERT registers. Any other entrance renews the existing certificate.
        if (baseViewModel.mEntrance == Entrance.START_NEW_CERT) {
            baseViewModel.registerByFaceLivenessAuth(sessionId)
        } else {
            // Renewal is a suspend call, run in the view's lifecycle scope, so it is cancelled if
            // the view is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch { baseViewModel.renewCertByFaceLivenessAuth(sessionId) }
        }
    }
}
