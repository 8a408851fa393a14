/*
 * Runs a multi-step identity check as a stack of fragments inside one container. onCreate reads
 * the register method and entrance from the intent, turns away AUTH_CODE, copies both values into
 * the shared view model and pushes the first step. The public add methods let later steps push
 * further fragments; each adds one only when no fragment with its tag exists yet, and records it
 * on the back stack under that tag. The activity closes when a CertCreated event arrives, or when
 * request 769 returns RESULT_OK, which also opens the splash screen.
 */
package com.telmelin.ent.app.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.daldemex.ent.app.core.model.Entrance
import com.daldemex.ent.app.core.model.RegisterMethod
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivityIdentityAuthLoginBinding
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.view.fragment.ConfirmIdentityInfoFragment
import com.telmelin.ent.app.view.fragment.EnsureSelfFaceAuthFragment
import com.telmelin.ent.app.view.fragment.FaceAuthFragment
import com.telmelin.ent.app.view.fragment.FaceLivenessAuthFragment
import com.telmelin.ent.app.view.fragment.IdentityInfoFragment
import com.telmelin.ent.app.view.fragment.RecognizeIdCardFragment
import com.telmelin.ent.app.viewmodel.IdentityAuthViewModel
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 身份认证页面
 * 根据注册方式，先展示识别身份证（fm_recognize_id_card）或输入身份信息（fm_identity_info）页面
 */
class IdentityAuthActivity : MVVMActivity<IdentityAuthViewModel, ActivityIdentityAuthLoginBinding>() {
    /**
     * Defaults only; onCreate replaces both from the intent extras before any fragment is added.
     */
    private var registerMethod: RegisterMethod = RegisterMethod.LIVE_AUTH
    private var mEntrance = Entrance.START_NEW_CERT

    /**
     * Starts ServerListActivity from this activity without finishing it.
     */
    fun jump2ServerList() = ServerListActivity.start(this)

    companion object {
        //参数名称
        private const val PARAM_REGISTER_METHOD = "param_register_method"
        private const val PARAM_ENTRANCE = "param_entrance"
        // Extras carry the enums' raw method string and entrance int, which onCreate maps back
        // through getRegisterMethod and getEntrance, so the keys here and there must stay the
        // same.
        fun start(activity: Activity, registerMethod: RegisterMethod, mEntrance: Entrance) {
            Intent(activity, IdentityAuthActivity::class.java).apply {
                putExtra(PARAM_REGISTER_METHOD, registerMethod.method)
                putExtra(PARAM_ENTRANCE, mEntrance.entrance)
            }.also {
                activity.startActivity(it)
            }
        }
    }

    /**
     * The tag lookup stops a duplicate: when the activity is recreated, the fragment manager
     * restores tagged fragments and onCreate runs again, so without it a second copy would be
     * stacked.
     */
    private fun addRecognizeIdCardFm() {
        val fmTag = "fm_recognize_id_card"
        val fm = supportFragmentManager.findFragmentByTag(fmTag)
        if (null == fm) {
            supportFragmentManager.beginTransaction().also { flow ->
                flow.addToBackStack(fmTag)
                setFragmentAnimations(flow)
                // add rather than replace keeps earlier steps alive underneath, so Back pops only
                // this step; the fragment is built from its class with no arguments.
                flow.add(R.id.container_fragment, RecognizeIdCardFragment::class.java, null, fmTag)
            }.commit()
        }
    }

    private fun addIdentityInfoFm() {
        val fmTag = "fm_identity_info"
        val fm = supportFragmentManager.findFragmentByTag(fmTag)
        if (null == fm) {
            supportFragmentManager.beginTransaction().also { flow ->
                flow.addToBackStack(fmTag)
                setFragmentAnimations(flow)
                flow.add(R.id.container_fragment, IdentityInfoFragment::class.java, null, fmTag)
            }.commit()
        }
    }

    /**
     * Same guard-then-add pattern as the first step, exposed so a fragment can advance the flow.
     */
    fun addConfirmIdentityInfoFm() {
        val fmTag = "fm_confirm_identity_info"
        val fm = supportFragmentManager.findFragmentByTag(fmTag)
        if (null == fm) {
            supportFragmentManager.beginTransaction().also { flow ->
                flow.addToBackStack(fmTag)
                setFragmentAnimations(flow)
                flow.add(R.id.container_fragment, ConfirmIdentityInfoFragment::class.java, null, fmTag)
            }.commit()
        }
    }

    fun addEnsureSelfFaceAuthFm() {
        val fmTag = "fm_ensure_self_face_auth"
        val fm = supportFragmentManager.findFragmentByTag(fmTag)
        if (null == fm) {
            supportFragmentManager.beginTransaction().also { flow ->
                flow.addToBackStack(fmTag)
                setFragmentAnimations(flow)
                flow.add(R.id.container_fragment, EnsureSelfFaceAuthFragment::class.java, null, fmTag)
            }.commit()
        }
    }

    fun addFaceAuthFm() {
        val fmTag = "fm_face_auth"
        val fm = supportFragmentManager.findFragmentByTag(fmTag)
        if (null == fm) {
            supportFragmentManager.beginTransaction().also { flow ->
                flow.addToBackStack(fmTag)
                setFragmentAnimations(flow)
                flow.add(R.id.container_fragment, FaceAuthFragment::class.java, null, fmTag)
            }.commit()
        }
    }

    fun addFaceLivenessAuthFm() {
        val fmTag = "fm_face_liveness_auth"
        val fm = supportFragmentManager.findFragmentByTag(fmTag)
        if (null == fm) {
            supportFragmentManager.beginTransaction().also { flow ->
                flow.addToBackStack(fmTag)
                setFragmentAnimations(flow)
                flow.add(R.id.container_fragment, FaceLivenessAuthFragment::class.java, null, fmTag)
            }.commit()
        }
    }

    override fun createMVVMConfig(): MVVMConfig<IdentityAuthViewModel, ActivityIdentityAuthLoginBinding> {
        // 8: 布局中绑定变量的 BR id
        return MVVMConfig(R.layout.activity_identity_auth_login, 8, getViewModel())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to the LIVE_AUTH method string.
        registerMethod = RegisterMethod.getRegisterMethod(
            intent.getStringExtra(PARAM_REGISTER_METHOD)
                ?: RegisterMethod.LIVE_AUTH.method
        )
        // The return matters: without it the view model would be filled, a fragment added and an
        // observer registered on an activity that is already finishing.
        if (registerMethod == RegisterMethod.AUTH_CODE) {
            toastError(R.string.identity_auth_tip_not_support_register_method)
            finish()
            return
        }
        // Set before any fragment is added, so every step reads the values from the intent.
        baseViewModel.registerMethod = registerMethod
        mEntrance =
            Entrance.getEntrance(intent.getIntExtra(PARAM_ENTRANCE, Entrance.START_NEW_CERT.entrance))
        baseViewModel.mEntrance = mEntrance
        // Example: with no extra the method is LIVE_AUTH, which goes to the else branch and opens
        // ID-card recognition first.
        if (registerMethod == RegisterMethod.LIVE_AUTH_WITH_ID_CARD) {
            addIdentityInfoFm()
        } else {
            addRecognizeIdCardFm()
        }

        //监听证书创建成功事件
        LiveEventBus.get(AppLiveEvent.CertCreated::class.java).observe(this) {
            // The observer is tied to this activity's lifecycle, so it stops once the activity is
            // destroyed.
            finish()
        }
    }

    //拦截请求码 769 返回的结果，成功后回到 splash 页面
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 769 is consumed here and never reaches super; any result other than RESULT_OK is
        // dropped and the user stays on the current step.
        if (requestCode == 769) {
            if (resultCode == Activity.RESULT_OK) {
                jump2Splash()
                finish()
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 跳转到splash页面
     */
    private fun jump2Splash() {
        // Opened as a new activity; the caller finishes this one right afterwards.
        startActivity(Intent(this, SplashActivity::class.java))
    }
}
