/*
 * Lets the user edit, reset or scan in a server address made of name, scheme, host, port and path,
 * and submits it through ServerSettingViewModel. The screen finishes with RESULT_OK once the view
 * model reports that the change succeeded. onCreate attaches observers to the view model's
 * LiveData and the scheme toggle, then calls initServer with the optional ServerInfo extra and
 * requests certRankLevel. The certRankLevel answer picks the agreement UI: either a list of
 * protocol items loaded by getHtmlProtocolData, or two fixed checkboxes linking to bundled HTML
 * pages. The commit handler validates the fields and requires whichever agreements are shown to be
 * checked before calling changeCurServerUrl.
 */
package com.telmelin.ent.app.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.databinding.Observable
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.databinding.ActivityServerSettingBinding
import com.telmelin.ent.app.ext.scanQrcode
import com.telmelin.ent.app.ext.selectListProtocolData
import com.telmelin.ent.app.util.LoginUtil
import com.telmelin.ent.app.util.SpanUtil
import com.telmelin.ent.app.view.adapter.ServerSettingPrivacyAdapter
import com.telmelin.ent.app.viewmodel.ServerSettingViewModel
import com.telmelin.ent.app.viewmodel.ServerUrl
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter
import com.telmelin.ent.base.widget.qr.QrScanCodeActivity
import com.telmelin.ent.lock.ToastUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ServerSettingActivity : MVVMActivity<ServerSettingViewModel, ActivityServerSettingBinding>() {

    companion object {
        private const val REQ_CODE_SCAN_QRCODE = 768
        const val REQ_CODE_SERVER_SETTING = 769
        private const val PARAM_SERVER = "param_server"

        /**
         * Starts the screen for a result under REQ_CODE_SERVER_SETTING, so the caller sees
         * RESULT_OK only after a successful server change; a null serverUrl is still put as the
         * extra and reaches initServer as null.
         */
        fun start(activity: Activity, serverUrl: ServerInfo? = null) {
            Intent(activity, ServerSettingActivity::class.java).apply {
                putExtra(PARAM_SERVER, serverUrl)
                activity.startActivityForResult(this, REQ_CODE_SERVER_SETTING)
            }
        }
    }

    override fun createMVVMConfig(): MVVMConfig<ServerSettingViewModel, ActivityServerSettingBinding> {
        return MVVMConfig(R.layout.activity_server_setting, 8, getViewModel<ServerSettingViewModel>())
    }

    /**
     * Starts false, so until certRankLevel answers, a commit checks the two fixed checkboxes
     * rather than the protocol list.
     */
    private var isUserNewPolicyProtect = false

    /**
     * Created on first access; the commit handler only reads its list when isUserNewPolicyProtect
     * is true, which is set just before initPrivacy attaches the adapter.
     */
    private val adapterPrivacy by lazy {
        ServerSettingPrivacyAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The only path that sets RESULT_OK and closes the screen; a failure keeps the screen open
        // with an error toast.
        baseViewModel.changeCurServerUrlStateLiveData.observe(this, Observer { resource ->
            when (resource) {
                is LiveDataValue.Success -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is LiveDataValue.Failure -> {
                    toastError(getString(R.string.splash_error_msg_server_state))
                }
            }
        })
        // Mirrors the view model's scheme value onto the toggle group. Reset, default and QR
        // actions change that value, and clearing first leaves only the requested button checked.
        baseViewModel.schemeCheckedBtn.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                viewDataBinding.toggleScheme.apply {
                    clearChecked()
                    check(baseViewModel.schemeCheckedBtn.get())
                }
            }
        })

        viewDataBinding.btnCommit.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            override fun onClick(v: View) {
                // Every click, including an ignored one, resets lastClickTime. Taps spaced under
                // 800 ms apart are therefore all dropped; the first click passes because
                // lastClickTime starts at 0.
                val curTime: Long = System.currentTimeMillis() - lastClickTime
                lastClickTime = System.currentTimeMillis()
                if (curTime < 800) { // 点击过快
                    return
                }
                // Any state other than btn_http being checked, including no button checked, yields
                // https.
                val scheme = if (viewDataBinding.toggleScheme.checkedButtonId == R.id.btn_http)
                        "http"
                    else
                        "https"
                    val name = viewDataBinding.etName.text?.toString()
                    if (!name.isNullOrEmpty()) {
                        val host = viewDataBinding.etHost.text?.toString()
                        if (!host.isNullOrEmpty()) {
                            val portStr = viewDataBinding.etPort.text?.toString()
                            // Non-numeric or empty text gives null and shows the port error. The
                            // range is not checked, so "70000" passes as 70000.
                            val port = portStr?.toIntOrNull()
                            if (port != null) {
                            val path = viewDataBinding.etPath.text?.toString() ?: ""
                                val serverUrl = ServerUrl().apply {
                                    this.name = name
                                    this.scheme = scheme
                                    // Removes every slash, not just trailing ones: "host.com/"
                                    // becomes "host.com" and "a.b/c" becomes "a.bc".
                                    this.host = host.replace("/", "")
                                    this.port = port

                                    // Drops a single leading slash: "/api/v1" becomes "api/v1",
                                    // and "//x" becomes "/x".
                                    this.path = if (path.startsWith("/")) path.substring(1) else path

                                }
                            if (isUserNewPolicyProtect) {
                                val itemList = adapterPrivacy.dataList
                                // An empty protocol list (for example, before getHtmlProtocolData
                                // succeeds) skips the check and lets the commit proceed.
                                if (itemList.isNotEmpty()) {
                                    val nonCheckedItem = itemList.find { !it.isChecked }
                                    if (nonCheckedItem != null) {
                                        ToastUtil.info(this@ServerSettingActivity,"请勾选协议！！！")
                                        return
                                    }
                                }
                            } else if (!viewDataBinding.cbPolicyAgreement.isChecked ||
                                !viewDataBinding.cbPolicyFace.isChecked) {
                                ToastUtil.info(this@ServerSettingActivity,"请勾选协议！！！")
                                return
                            }
                            baseViewModel.changeCurServerUrl(serverUrl)
                            } else {
                                viewDataBinding.etPort.error = getString(R.string.server_setting_error_port)
                            }
                        } else {
                            viewDataBinding.etHost.error = getString(R.string.server_setting_error_host)
                        }
                    } else {
                        viewDataBinding.etName.error = getString(R.string.server_setting_error_name)
                    }
                }
            })
        // Returns true for every item, so all menu clicks count as handled, including unmatched
        // ids.
        viewDataBinding.toolBar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.item_reset -> baseViewModel.resetToCurServerUrl()
                R.id.item_default -> baseViewModel.resetToDefaultServerUrl()
                R.id.item_scan -> baseViewModel.launch(careState = false) {
                    scanQrcode(REQ_CODE_SCAN_QRCODE)
                }
            }
            true
        }
        viewDataBinding.toolBar.setNavigationOnClickListener {
            finish()
        }
        // Runs after the observers above are attached, so the view model's results reach this
        // screen.
        baseViewModel.initServer(intent.getParcelableExtra<ServerInfo>(PARAM_SERVER))
        // A non-blank value switches to the server-provided protocol list; a blank value or a
        // failure falls back to the two fixed checkboxes.
        baseViewModel.certRankLevelLiveData.observe(this@ServerSettingActivity, {
            when(it){
                is LiveDataValue.Success->{
                    if (!it.data.isBlank()) {
                        isUserNewPolicyProtect = true
                        viewDataBinding.checkRecyclerId.visibility = View.VISIBLE
                        viewDataBinding.policyCheckBox.visibility = View.GONE

                        userNewProtocolData()
                    }else{
                        isUserNewPolicyProtect = false
                        viewDataBinding.checkRecyclerId.visibility = View.GONE
                        viewDataBinding.policyCheckBox.visibility = View.VISIBLE
                        userOldProtocolData()
                    }
                }
                is LiveDataValue.Failure->{
                    isUserNewPolicyProtect = false
                    viewDataBinding.checkRecyclerId.visibility = View.GONE
                    viewDataBinding.policyCheckBox.visibility = View.VISIBLE
                    userOldProtocolData()
                }
            }
        })
        // Triggers the request whose result drives the observer just registered.
        baseViewModel.certRankLevel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the QR scan request is handled here; other codes go to super. A non-OK scan result
        // is ignored without a message.
        if (requestCode == REQ_CODE_SCAN_QRCODE) {
            if (resultCode == Activity.RESULT_OK) {
                val content = QrScanCodeActivity.getQrcodeResult(data!!)
                if (!content.isNullOrEmpty()) {
                    // handleQrcode returns false when the view model cannot turn the scanned text
                    // into a server address.
                    if (!baseViewModel.handleQrcode(content)) {
                        toastError(R.string.server_setting_analyse_fail)
                    }
                } else {
                    toastError(R.string.scan_qrcode_decode_fail)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 加载新政策协议
     *
     */
    private fun userNewProtocolData() {
        // Attaches the layout manager, adapter and item click before the data arrives, so setData
        // can fill the list.
        initPrivacy()
        baseViewModel.requestHtmlProtocolData.observe(this, {
            when (it) {
                is LiveDataValue.Success -> {
                    // Keeps only the protocol entries selected under the CONF_4_DEFAULT_SERVICE
                    // key. Non-success values are ignored, so the list stays as it was.
                    val items = selectListProtocolData(it.data, "CONF_4_DEFAULT_SERVICE")
                    adapterPrivacy.setData(items.toMutableList())
                }
                else -> {
                }
            }
        })
        baseViewModel.getHtmlProtocolData()
    }

    /**
     * 加载旧政策协议
     *
     */
    private fun userOldProtocolData() {
        // Each checkbox gets clickable span text whose link opens a bundled asset page;
        // LinkMovementMethod is needed for taps on the spans to register.
        viewDataBinding.cbPolicyAgreement.text = SpanUtil.getClickSpan(this, R.string.face_auth_policy, R.string.private_protect_click,"file:///android_asset/privacy.html")
        viewDataBinding.cbPolicyAgreement.movementMethod = LinkMovementMethod.getInstance()

        viewDataBinding.cbPolicyFace.text = SpanUtil.getClickSpan(this, R.string.face_auth_policy, R.string.face_auth_user_service_click,"file:///android_asset/userservice.html")
        viewDataBinding.cbPolicyFace.movementMethod = LinkMovementMethod.getInstance()

    }

    private fun initPrivacy() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        viewDataBinding.checkRecyclerId.layoutManager = layoutManager
        viewDataBinding.checkRecyclerId.adapter = adapterPrivacy
        adapterPrivacy.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListenerAdapter<HtmlProtocolResp>() {
            override fun onItemClick(item: HtmlProtocolResp, position: Int) {
                // Opens the tapped protocol in WebActivity, at the URL that
                // LoginUtil.getProtocolUrl builds from the item.
                WebActivity.start(
                    this@ServerSettingActivity,
                        LoginUtil.getProtocolUrl(item)
                )
            }
        })

    }

}
