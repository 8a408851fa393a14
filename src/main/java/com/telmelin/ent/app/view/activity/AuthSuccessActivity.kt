/*
 * Shows the result of a confirmed authorization. start() puts a ConfirmAuthResp into the intent
 * under SUCCESS_INFO, and onCreate reads it back to fill the certificate fields from its certInfo
 * map and the grantee fields from its authTo map. Both the confirm button and the back key leave
 * the same way: they open AuthorizedUserListActivity and then finish this screen, instead of using
 * the default back behaviour.
 */
package com.telmelin.ent.app.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.daldemex.ent.app.core.model.ConfirmAuthResp
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivityAuthSuccessBinding
import com.telmelin.ent.app.viewmodel.AuthSuccessViewModel
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AuthSuccessActivity : MVVMActivity<AuthSuccessViewModel, ActivityAuthSuccessBinding>() {

    override fun createMVVMConfig(): MVVMConfig<AuthSuccessViewModel, ActivityAuthSuccessBinding> {
        return MVVMConfig<AuthSuccessViewModel, ActivityAuthSuccessBinding>(R.layout.activity_auth_success,
            8, getViewModel())
    }

    companion object {
        const val SUCCESS_INFO = "success_info"
        /**
         * The extra is read back under the same SUCCESS_INFO key in initView, so both sides must
         * keep using this constant.
         */
        fun start(cxt: Context, info: ConfirmAuthResp) {
            val intent = Intent(cxt, AuthSuccessActivity::class.java)
            intent.putExtra(SUCCESS_INFO, info)
            cxt.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }



    private fun initView() {
        // With no extra the screen finishes at once, and the return keeps the view lookups below
        // from running.
        val info: ConfirmAuthResp = intent.getParcelableExtra(SUCCESS_INFO) ?: run {
            finish()
            return
        }
        // A key missing from either map yields null, and the TextView then shows nothing for that
        // field.
        viewDataBinding.tvAuthOwner.text = info.certInfo["owner"]
        viewDataBinding.tvAuthSerial.text = info.certInfo["certSn"]
        viewDataBinding.tvAuthTheme.text = info.certInfo["certDn"]

        viewDataBinding.tvBeAuthName.text = info.authTo["name"]
        viewDataBinding.tvBeAuthIdNumber.text = info.authTo["idcard"]
        viewDataBinding.tvAuthTime.text = info.authTo["startTime"]
        viewDataBinding.tvValidUntil.text = info.authTo["endTime"]

    }


    private fun initListener() {
        // The lambda captures lastClick and keeps it, so it lives as long as the listener. The
        // first click always passes because the interval is measured from 0. With clicks at t=1000
        // and t=1500, the second has an interval of 500 and is dropped.
        var lastClick = 0L
        viewDataBinding.btnKnow.setOnClickListener {
            // 800ms 内的重复点击忽略
            val interval = System.currentTimeMillis() - lastClick
            lastClick = System.currentTimeMillis()
            if (interval < 800L) return@setOnClickListener
            onBackPressed()
        }

    }


    /**
     * Because super is skipped, back never simply pops this screen. It always opens the list
     * screen and then closes itself.
     */
    override fun onBackPressed() {
        // 不调用 super,返回时重新打开授权用户列表
        AuthorizedUserListActivity.start(this)
        finish()
    }
}
