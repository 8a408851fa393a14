/*
 * Hosts two tab fragments in one container and switches tabs by hiding the other fragment, so each
 * tab keeps its state. The app event bus delivers logout and sign-in-elsewhere events, and both
 * end in restart, which goes back to the splash. Each onCreate starts AuthService and the auth
 * worker. A pending auth request comes from the intent or from the view model and is handed to the
 * view model both at creation and on later intents. Later intents arrive through onNewIntent
 * because of the launch flags in genStarter.
 */
package com.telmelin.ent.app.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.daldemex.ent.app.core.model.AuthInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telmelin.ent.app.R
import com.telmelin.ent.app.component.service.AuthService
import com.telmelin.ent.app.component.worker.startAuthWorker
import com.telmelin.ent.app.databinding.ActivityMainBinding
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.view.fragment.HomeFragment
import com.telmelin.ent.app.view.fragment.MineFragment
import com.telmelin.ent.app.viewmodel.MainViewModel
import com.telmelin.ent.base.ext.getOrCreateFragment
import com.telmelin.ent.base.ext.loadFragments
import com.telmelin.ent.base.ext.showSpecifiedAndHideOthers
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.util.showNotice
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The main screen with its Home and Mine tabs. It keeps the auth service running, hands a pending auth request
 * on, and returns the app to its start when the user is signed out.
 */
class MainActivity : MVVMActivity<MainViewModel, ActivityMainBinding>() {

    companion object {
        private const val PARAM_ACCOUNT = "param_account"
        private const val PARAM_AUTH_INFO = "param_auth_info"
        private const val TAG_HOME = "tab_home"
        private const val TAG_MINE = "tab_mine"

        fun start(context: Context) = context.startActivity(genStarter(context))

        /**
         * CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and delivers the intent to
         * onNewIntent rather than stacking a new one. NEW_TASK lets a service or other
         * non-activity context start it.
         */
        fun genStarter(context: Context): Intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        /**
         * PARAM_AUTH_INFO is the extra that handlePendingAuth reads back; AuthInfo must be
         * Parcelable for putExtra to accept it.
         */
        fun genStarter(context: Context, account: String, authInfo: AuthInfo): Intent =
            genStarter(context).putExtra(PARAM_ACCOUNT, account).putExtra(PARAM_AUTH_INFO, authInfo)
    }

    override fun createMVVMConfig(): MVVMConfig<MainViewModel, ActivityMainBinding> =
        MVVMConfig(R.layout.activity_main, 8, getViewModel<MainViewModel>())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragments are found by tag, so TAG_MINE here must match the lookup in onActivityResult.
        val home = supportFragmentManager.getOrCreateFragment(TAG_HOME) { HomeFragment() }
        val mine = supportFragmentManager.getOrCreateFragment(TAG_MINE) { MineFragment() }
        supportFragmentManager.loadFragments(R.id.main_container, TAG_HOME, TAG_HOME to home, TAG_MINE to mine)
        // Any item other than item_mine shows Home. Returning true marks the tapped item as
        // selected.
        viewDataBinding.bottomNav.setOnItemSelectedListener { item ->
            supportFragmentManager.showSpecifiedAndHideOthers(if (item.itemId == R.id.item_mine) mine else home)
            true
        }
        // Both observers are tied to this activity's lifecycle. LoginOtherDevice first shows the
        // server's tip and restarts only when the user confirms.
        LiveEventBus.get(AppLiveEvent.Logout::class.java).observe(this) { restart() }
        LiveEventBus.get(AppLiveEvent.LoginOtherDevice::class.java).observe(this) { event ->
            showNotice(getString(R.string.common_warn), event.msgTip, getString(R.string.common_confirm)) { restart() }
        }
        // Runs on every onCreate, including after a recreation.
        AuthService.start(this)
        startAuthWorker(this)
        handlePendingAuth(intent)
    }

    /**
     * super.onNewIntent does not replace getIntent(), so the new intent is passed on directly.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handlePendingAuth(intent)
    }

    /** Mine starts the seal editor and the settings pages from this activity and reads their results itself. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded only to the fragment tagged TAG_MINE; if that fragment is absent, nothing is
        // forwarded.
        supportFragmentManager.findFragmentByTag(TAG_MINE)?.onActivityResult(requestCode, resultCode, data)
    }

    /** The request that a notification or the auth service passed, or else one still waiting. */
    private fun handlePendingAuth(intent: Intent?) {
        // The intent's extra wins over findPendingAuthInfo. When both are null, nothing is
        // handled.
        val authInfo = intent?.getParcelableExtra<AuthInfo>(PARAM_AUTH_INFO) ?: baseViewModel.findPendingAuthInfo() ?: return
        baseViewModel.handlePendingAuthInfo(this, authInfo)
    }

    private fun restart() {
        // SplashActivity.start clears the task; finish also ends this instance.
        SplashActivity.start(this)
        finish()
    }
}
