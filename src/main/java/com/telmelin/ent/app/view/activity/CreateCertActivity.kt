/*
 * Creates a user certificate, then opens the main screen. start() packs the account, token and
 * optional ID card name and number into the intent, and onCreate reads them, observes the creation
 * result and calls createCert. createCert checks the inputs and asks the view model for a rank
 * level. A non-blank level first uploads a protocol acceptance and requests the certificate once
 * that upload succeeds; anything else requests it at once. Any failure opens a dialog that either
 * reruns createCert from the start or closes the screen, and the timestamp field links the
 * protocol upload to the saved protocol data.
 */
package com.telmelin.ent.app.view.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.daldemex.ent.app.core.service.ServerService
import com.daldemex.ent.app.core.util.aes.AESUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.ProtocolDataInfo
import com.telmelin.ent.app.databinding.ActivityCreateCertBinding
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.util.LoginUtil
import com.telmelin.ent.app.viewmodel.CreateCertViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.util.confirmOrCancel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 创建证书页面
 */
class CreateCertActivity : MVVMActivity<CreateCertViewModel, ActivityCreateCertBinding>() {

    companion object {
        private const val ANIM_TRANSLATION_Y = 8f

        private const val PARAM_ACCOUNT = "param_account"
        private const val PARAM_TOKEN = "param_token"
        const val PARAM_ID_CARD_NAME = "param_id_card_name"
        const val PARAM_ID_CARD_NO = "param_id_card_no"

        fun start(
            activity: Activity,
            account: String,
            token: String,
            idCardName: String? = null,
            idCardNo: String? = null
        ) {
            activity.startActivity(Intent(activity, CreateCertActivity::class.java).apply {
                putExtra(PARAM_ACCOUNT, account)
                putExtra(PARAM_TOKEN, token)
                putExtra(PARAM_ID_CARD_NAME, idCardName)
                putExtra(PARAM_ID_CARD_NO, idCardNo)
            })
        }
    }

    private lateinit var account: String
    private lateinit var token: String
    private lateinit var idCardName: String
    private lateinit var idCardNo: String

    /**
     * Created lazily, on first use in onResume, when the binding exists; the image moves from -8
     * to 8 and back over 1000 ms, reversing and repeating until onDestroy cancels it.
     */
    private val animTranslationY by lazy {
        ObjectAnimator.ofFloat(
            viewDataBinding.ivCert, "translationY",
            -ANIM_TRANSLATION_Y, ANIM_TRANSLATION_Y, -ANIM_TRANSLATION_Y
        ).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
    }

    override fun createMVVMConfig() =
        MVVMConfig<CreateCertViewModel, ActivityCreateCertBinding>(
            R.layout.activity_create_cert,
            // data binding variable id of the view model
            8,
            getViewModel<CreateCertViewModel>()
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        account = intent.getStringExtra(PARAM_ACCOUNT) ?: ""
        token = intent.getStringExtra(PARAM_TOKEN) ?: ""
        // A missing name or number falls back to the account; createCert repeats this for extras
        // that are present but empty.
        idCardName = intent.getStringExtra(PARAM_ID_CARD_NAME) ?: account
        idCardNo = intent.getStringExtra(PARAM_ID_CARD_NO) ?: account
        baseViewModel.certCreatedLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    toastInfo(R.string.create_cert_success)
                    // Posting the event lets observers elsewhere in the app learn that a
                    // certificate now exists before this screen closes.
                    LiveEventBus.get(AppLiveEvent.CertCreated::class.java)
                        .post(AppLiveEvent.CertCreated)

                    jump2Main()
                }
                is LiveDataValue.Failure -> {
                    alert4CreateFail(it.errorMsg)
                }
            }
        }

        createCert()
    }

    private fun requestUserCertNewProtocol() {
        // A retry from alert4CreateFail registers this observer again, so old observers are
        // removed first; otherwise one upload result would save the data and request the
        // certificate several times.
        baseViewModel.upLoadProtocolLiveData.removeObservers(this)
        baseViewModel.upLoadProtocolLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    val protocolData = ProtocolDataInfo().apply {
                        protocolHashSha256 = LoginUtil.sha256
                        idcardNumber = if (idCardNo.isEmpty()) {
                            AESUtils.encrypt(account, ServerService.key)
                        } else {
                            AESUtils.encrypt(idCardNo, ServerService.key)
                        }!!
                        // Copies the timestamp set in uploadProtocol, so the saved protocol record
                        // carries the value that was sent to the server.
                        this.timestamp = this@CreateCertActivity.timestamp
                    }
                    LoginUtil.saveProtocolData(this, protocolData, it.data)
                    baseViewModel.requestUserCert(account, token, idCardName, idCardNo)
                }
                is LiveDataValue.Failure -> {
                    alert4CreateFail(it.errorMsg)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        animTranslationY.start()
    }

    override fun onPause() {
        animTranslationY.pause()
        super.onPause()
    }

    override fun onDestroy() {
        animTranslationY.cancel()

        super.onDestroy()
    }

    /**
     * Also the retry entry point: an empty account or token shows an error and closes the screen,
     * and no request is made.
     */
    private fun createCert() {
        if (account.isEmpty()) {
            toastError(R.string.create_cert_error_tip_invalid_account)
            finish()
            return
        }
        if (token.isEmpty()) {
            toastError(R.string.create_cert_error_tip_invalid_token)
            finish()
            return
        }
        if (idCardName.isEmpty()) {
            idCardName = account
        }
        if (idCardNo.isEmpty()) {
            idCardNo = account
        }
        // As in requestUserCertNewProtocol, removing observers first keeps a retry from reacting
        // to the same rank result twice.
        baseViewModel.certRankLevelLiveData.removeObservers(this)
        baseViewModel.certRankLevelLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    // A blank level, or a failed lookup below, still requests the certificate, so
                    // a rank lookup never blocks creation by itself.
                    if (!it.data.isBlank()) {
                        uploadProtocol()

                        // The observer set up here waits for the upload's result, then saves the
                        // protocol data and requests the certificate.
                        requestUserCertNewProtocol()

                    } else {
                        baseViewModel.requestUserCert(account, token, idCardName, idCardNo)
                    }
                }
                is LiveDataValue.Failure -> {
                    baseViewModel.requestUserCert(account, token, idCardName, idCardNo)
                }
            }
        }
        baseViewModel.certRankLevel()


    }

    private var timestamp = ""

    private fun uploadProtocol() {
        val map = HashMap<String, String>()
        map["userId"] = account
        map["isChecked"] = "Y"
        map["protocolHashSha256"] = LoginUtil.sha256

        // Kept in a field, not only in the map, because the upload's success handler reads it
        // later.
        timestamp = System.currentTimeMillis().toString()

        map["timestamp"] = timestamp

        // After createCert both fields are non-empty, so the idCardNo branch is the one normally
        // used; a null from encrypt throws at the !! call.
        map["idcardNumber"] =
            if (idCardNo.isEmpty()) {
                AESUtils.encrypt(account, ServerService.key)
            } else {
                AESUtils.encrypt(idCardNo, ServerService.key)
            }!!
        baseViewModel.protocolAcceptanceApply(map)
    }

    private fun alert4CreateFail(errorMsg: String) {
        val content =
            String.format(getString(R.string.create_cert_fail_alert), errorMsg)
        // The dialog result is awaited inside a view model coroutine: confirming reruns the whole
        // createCert check-and-request chain, and cancelling closes the screen.
        baseViewModel.launch(careState = false) {
            if (this@CreateCertActivity.confirmOrCancel(
                    getString(R.string.common_error),
                    content
                )
            ) {
                createCert()
            } else {
                finish()
            }
        }
    }

    private fun jump2Main() {
        MainActivity.start(this)
        // Finishing removes this screen from the back stack, so going back from the main screen
        // does not start creation again.
        finish()
    }

}
