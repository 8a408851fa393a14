/*
 * Runs the settings screen for the logged-in account. It shows a masked account name, the app lock
 * type, the auto-authentication switch and its valid period, the notification, overlay and
 * background-running switches, the cache size, the version and the protocol links.
 * onActivityCreated wires the click handlers and LiveData observers once, and onResume asks the
 * view model for fresh data, so each result reaches the views through those observers.
 * autoAuthConfig keeps the last loaded configuration, and both the switch logic and the lock-check
 * failure path read it. Turning auto-authentication on and logging out both go through a lock
 * check, started by one of the two result launchers built in createMVVMConfig.
 */
package com.telmelin.ent.app.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.daldemex.ent.app.core.model.AutoAuthConfig
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telmelin.ent.app.R
import com.telmelin.ent.app.config.EXTERNAL_STORAGE_PERMISSIONS
import com.telmelin.ent.app.databinding.FragmentMineBinding
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.util.DefaultAutoBoot
import com.telmelin.ent.app.util.LoginUtil
import com.telmelin.ent.app.util.Manufacturer
import com.telmelin.ent.app.util.Power
import com.telmelin.ent.app.util.getNotificationManager
import com.telmelin.ent.app.util.isOverlay
import com.telmelin.ent.app.view.activity.SealEditorActivity
import com.telmelin.ent.app.view.activity.WebActivity
import com.telmelin.ent.app.view.adapter.MinePrivacyAdapter
import com.telmelin.ent.app.viewmodel.MineViewModel
import com.telmelin.ent.base.ext.setSafeClickListener
import com.telmelin.ent.base.ext.getVersionName
import kotlin.jvm.internal.Ref
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.mvvm.MVVMFragment
import com.telmelin.ent.base.util.clearFolder
import com.telmelin.ent.base.util.confirmOrCancel
import com.telmelin.ent.base.util.formatFolderSize
import com.telmelin.ent.base.util.getFolderSize
import com.telmelin.ent.base.util.requirePermission
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter
import com.telmelin.ent.lock.LockProvider
import com.telmelin.ent.lock.LockType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The MVVM base class supplies baseViewModel and viewDataBinding, and every method below uses
 * them.
 */
class MineFragment : MVVMFragment<MineViewModel, FragmentMineBinding>() {

    /**
     * 自动认证配置
     */
    var autoAuthConfig: AutoAuthConfig? = null

    /**
     * Only switchAutoAuthStatus starts this launcher, after the user agrees to turn
     * auto-authentication on; createMVVMConfig sets its callbacks.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * 退出登录时需要通过锁校验的启动器
     */
    lateinit var logOutResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Created on first use because requireContext() needs an attached fragment. initPrivacy
     * installs it, and the protocol observer replaces its whole list after each successful load.
     */
    val adapterPrivacy by lazy {
        MinePrivacyAdapter(requireContext())
    }

    override fun createMVVMConfig(): MVVMConfig<MineViewModel, FragmentMineBinding> {
        // On failure the switch goes back to the loaded status, so a cancelled check shows what
        // the server last reported. With no config loaded, it shows off.
        activityResultLauncher = LockProvider.getActivityResultLauncher(
            this,
            sucAction = {
                // 密码锁校验成功则更新自动认证状态
                baseViewModel.updateAutoAuthStatus(true)
            },
            failAction = {
                // 密码锁校验失败则更新按钮的显示状态
                viewDataBinding.switchAutoAuthStatus.isChecked =
                    autoAuthConfig?.status ?: false
            }
        )

        // On success the view model logout starts, and its outcome arrives in
        // logoutResultLiveData. On failure the user stays logged in and sees no message.
        logOutResultLauncher = LockProvider.getActivityResultLauncher(
            this,
            sucAction = {
                // 密码锁校验成功则进行退出登录
                baseViewModel.logout(requireContext())
            },
            failAction = {
                // 密码锁校验失败
            }
        )
        // The view model comes from Koin through getViewModel.
        return MVVMConfig(R.layout.fragment_mine, 8, getViewModel<MineViewModel>())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 当前锁定类型，默认不锁定
        val type = Ref.ObjectRef<Any?>().apply { element = LockType.TYPE_CLEAR }
        // Every config result, success or failure, redraws the auto-auth section. A failed fetch
        // clears autoAuthConfig, so the section is hidden instead of showing stale values.
        baseViewModel.autoAuthConfigLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    // 更新自动认证的配置信息
                    autoAuthConfig = it.data

                    // 更新自动认证的视图显示
                    updateAutoAuthView()
                }
                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                    autoAuthConfig = null

                    // 更新自动认证的视图显示
                    updateAutoAuthView()
                }
            }
        })

        baseViewModel.updateAutoAuthLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    toastInfo(R.string.tip_update_success)
                }
                is LiveDataValue.Failure -> {
                    // A missing activated seal opens the seal editor. When that screen returns
                    // RESULT_OK to onActivityResult, switchAutoAuthStatus runs again to retry
                    // turning auto-auth on.
                    if (it.errorCode == CoreErrorCode.ACTIVATED_SEAL_LACK) {
                        jump2SealEditorAty()
                        toastInfo(it.errorMsg)
                    } else {
                        toastError(it.errorMsg)
                    }
                }
            }
            // 无论成功还是失败都需刷新配置并更新视图
            baseViewModel.getAutoAuthConfig()
        })

        // Only a Success that carries true posts the app-wide Logout event. A Failure, or a
        // Success with false, shows the logout-failed message instead.
        baseViewModel.logoutResultLiveData.observe(viewLifecycleOwner, Observer {
            if ((it as? LiveDataValue.Success)?.data == true)
                LiveEventBus.get(AppLiveEvent.Logout::class.java).post(AppLiveEvent.Logout)
            else toastError(R.string.mine_tip_logout_failed)
        })

        // The type holder above starts at TYPE_CLEAR. This listener and the LockTypeChange
        // observer below share it, so the listener sees the lock type the observer last recorded.
        viewDataBinding.tvAppLockValue.setOnClickListener(LockTypeClickListener(Ref.LongRef(), 800, type, this))

        // The condition holds only when the lock moves into or out of TYPE_NUMBER. TYPE_GESTURE to
        // TYPE_NUMBER, or TYPE_NUMBER to TYPE_FINGERPRINT, recomputes the password hash and
        // resends status true. TYPE_GESTURE to TYPE_FINGERPRINT only updates the label. Because
        // the holder starts at TYPE_CLEAR, the first event counts as coming from a non-number
        // type.
        LiveEventBus.get(AppLiveEvent.LockTypeChange::class.java).observe(this, Observer {
            if (type.element == LockType.TYPE_NUMBER && it.lockType != LockType.TYPE_NUMBER ||
                type.element != LockType.TYPE_NUMBER && it.lockType == LockType.TYPE_NUMBER
            ) {
                // 将锁密码的安全密码更新
                val newAutoAuthPswHash = LockProvider.getPswHash(this, baseViewModel.getAccount())

                // updateAutoAuthStatus(true) waits until this hash is stored, so it sends the new
                // one. switchAutoAuthStatus uses the same order.
                baseViewModel.updateUserPswHash(newAutoAuthPswHash)

                // 更新自动认证的安全密码
                baseViewModel.updateAutoAuthStatus(true)
            }
            // The label and the holder change after the comparison on every event, so the next
            // event is compared with this one's type.
            viewDataBinding.tvAppLockValue.text = getString(getLockTypeStrID(it.lockType))
            type.element = it.lockType
        })

        // A click does not leave the switch as tapped. switchAutoAuthStatus and the later config
        // refresh decide what it finally shows.
        viewDataBinding.switchAutoAuthStatus.setSafeClickListener {
            // 需要根据校验结果更新开关是否开启
            switchAutoAuthStatus()
        }

        viewDataBinding.tvAutoAuthValidPeriodValue.setOnClickListener(AutoAuthClickListener(Ref.LongRef(), 800, this))

        // 受让人 点击事件
        viewDataBinding.ivQrCode.setOnClickListener(AuthQrCodeClickListener(Ref.LongRef(), 800, this))

        // 受让人联系方式 点击事件
        viewDataBinding.tvAuthUser.setOnClickListener(AuthorizedUserListClickListener(Ref.LongRef(), 800, this))

        // 根据应用版本
        viewDataBinding.tvVersionValue.text = requireContext().getVersionName()

        // 退出登录 标签点击
        viewDataBinding.tvLogoutLabel.setSafeClickListener {
            logout()
        }

        viewDataBinding.tvClearCacheValue.setSafeClickListener {
            clearCacheFolder()
        }

        // The label is filled once here. After that, only clearCacheFolders refreshes it.
        lifecycleScope.launch {
            updateClearCacheTv()
        }

        viewDataBinding.switchNotificationStatus.setOnClickListener { activateNotification() }
        viewDataBinding.switchOverlayStatus.setOnClickListener { activateOverlay() }
        viewDataBinding.switchBgRunningStatus.setOnClickListener { activateBgRunning() }

        // With DefaultAutoBoot the entry is invisible but still takes its layout space. With any
        // other manager, a click calls that manager's goSetting.
        if (Manufacturer.getAutoBootManager() is DefaultAutoBoot) {
            viewDataBinding.tvAppRunningLabel.isInvisible = true
        } else {
            viewDataBinding.tvAppRunningLabel.isVisible = true
            viewDataBinding.tvAppRunningLabel.setSafeClickListener {
                Manufacturer.getAutoBootManager().goSetting(requireContext())
            }
        }

        //获取协议列表
        baseViewModel.certRankLevelLiveData.observe(viewLifecycleOwner, Observer {
            // A non-blank rank level selects the protocol list loaded from the server. A blank
            // value or a failed request shows the four fixed links.
            when (it) {
                is LiveDataValue.Success -> {
                    //新版本
                    if (it.data.isNotBlank()) {
                        userNewProtocolData()
                    } else {
                        //老版本
                        userOldProtocolData()

                    }
                }
                is LiveDataValue.Failure -> {
                    //老版本
                    userOldProtocolData()
                }
            }
        })
    }


    /**
     * 获取配置的协议列表
     */
    private fun initPrivacy() {
        // This runs on every new-version result, so the layout manager, adapter and item listener
        // are set again each time. A click opens, in WebActivity, the URL that LoginUtil builds
        // for that item.
        viewDataBinding.recyclerviewId.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = adapterPrivacy
        }
        adapterPrivacy.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListenerAdapter<HtmlProtocolResp>() {
            override fun onItemClick(item: HtmlProtocolResp, position: Int) {
                WebActivity.start(requireContext(), LoginUtil.getProtocolUrl(item))
            }
        })
    }

    /**
     * 新版本
     */
    private fun userNewProtocolData() {
        viewDataBinding.recyclerviewId.visibility = View.VISIBLE
        viewDataBinding.policyLay.visibility = View.GONE
        initPrivacy()
        baseViewModel.getHtmlProtocolData()
        // onResume calls certRankLevel on every resume, and each non-blank result calls this
        // method again. Removing the earlier observers first leaves just one, so a single response
        // does not refill the list several times.
        baseViewModel.requestHtmlProtocolData.removeObservers(viewLifecycleOwner)
        baseViewModel.requestHtmlProtocolData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    baseViewModel.launch(careState = false) {
                        // The list is replaced, not merged, and then redrawn in full.
                        adapterPrivacy.dataList.clear()
                        adapterPrivacy.dataList.addAll(it.data)
                        adapterPrivacy.notifyDataSetChanged()
                    }
                }
                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                }

            }
        })
    }

    /**
     * 老版本
     */
    private fun userOldProtocolData() {
        // This hides the server list and shows the fixed layout. The listeners are set again on
        // each call and replace the earlier ones.
        viewDataBinding.recyclerviewId.visibility = View.GONE
        viewDataBinding.policyLay.visibility = View.VISIBLE
        //跳转个人信息
        viewDataBinding.tvPersonalInfo.setOnClickListener(PersonalInfoClickListener(Ref.LongRef(), 800, this))
        //第三方信息
        viewDataBinding.tvThirdPartyData.setOnClickListener(SdkSupportClickListener(Ref.LongRef(), 800, this))

        //权限说明
        viewDataBinding.tvPermissionSpecification.setOnClickListener(PermissionListClickListener(Ref.LongRef(), 800, this))

        //隐私政策
        viewDataBinding.tvPrivacyPolicy.setOnClickListener(PrivacyClickListener(Ref.LongRef(), 800, this))
    }

    /**
     * Turns a lock type into its label. Any other value, including TYPE_CLEAR, falls through to
     * the no-lock text.
     */
    private fun getLockTypeStrID(lockType: String): Int {
        return when (lockType) {
            LockType.TYPE_NUMBER -> R.string.app_lock_pwd
            LockType.TYPE_FINGERPRINT -> R.string.app_lock_fingerprint
            LockType.TYPE_GESTURE -> R.string.app_lock_gesture
            else -> R.string.app_lock_none
        }
    }

    /**
     * Prompts only while notifications are off. onResume refreshes the switch itself.
     */
    override fun lazyInit() {
        // 没有开通通知时，引导开启通知
        if (!requireContext().getNotificationManager().areNotificationsEnabled()) {
            activateNotification()
        }
    }

    override fun onResume() {
        // Below, the account shows its first character, eight asterisks and, from three characters
        // up, its last character. "abc123" becomes "a********3", and "ab" becomes "a********".
        super.onResume()
        // 更新账号信息
        viewDataBinding.tvAccount.text = baseViewModel.getAccount().run {
            "${this[0]}********${if (length < 3) "" else this[length - 1]}"
        }

        // 获取自动认证配置信息
        baseViewModel.getAutoAuthConfig()

        // 获取当前锁屏的类型
        updateLockInfo()

        //更新当前通知的状态信息
        updateNotificationStatus()

        //更新当前应用覆盖的状态信息
        updateOverlayStatus()

        //更新当前应用后台运行状态信息
        updateBgRunningStatus()

        // The same flag shows or hides both the authorized-user entry and its QR code.
        val isAuthorizedOther = baseViewModel.isAuthorizedOther()

        // 更新受让人配置
        viewDataBinding.tvAuthUser.isVisible = isAuthorizedOther
        viewDataBinding.ivQrCode.isVisible = isAuthorizedOther

        // Each resume asks for the rank level again. This reruns the protocol branch chosen in the
        // certRankLevelLiveData observer.
        baseViewModel.certRankLevel()
    }

    /**
     * Results are routed by request code. The background-running and overlay codes only re-read
     * the system state, which the user may have changed on another screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 修改签章规则成功后，触发返回时立刻进行验证，再请求接口更新本地的安全密码
            REQUEST_CODE_SEAL_EDITOR_ACTIVITY -> {
                if (resultCode == Activity.RESULT_OK) {
                    switchAutoAuthStatus()
                }
            }
            REQUEST_CODE_ACTIVATE_BG_RUNNING -> {
                updateBgRunningStatus()
            }
            REQUEST_CODE_ACTIVATE_OVERLAY -> {
                updateOverlayStatus()
            }
            // Results with this code are taken here and not passed to super.
            REQUEST_CODE_WEB_ACTIVITY -> {

            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun activateNotification() {
        // After activateNotification returns, the switch is read again from the notification
        // manager, so it shows the system state rather than the tap.
        baseViewModel.launch(careState = false) {
            activateNotification(requireContext(), this@MineFragment)
            updateNotificationStatus()
        }
    }

    private fun activateOverlay() {
        baseViewModel.launch(careState = false) {
            activateOverlay(requireActivity(), this@MineFragment)
            updateOverlayStatus()
        }
    }

    /**
     * With DefaultAutoBoot the generic activateBgRunning flow runs. Any other manager opens its
     * own page through goSetting. Either way, the switch is then read again.
     */
    private fun activateBgRunning() {
        baseViewModel.launch(careState = false) {
            if (Manufacturer.getAutoBootManager() is DefaultAutoBoot) {
                activateBgRunning(requireActivity(), this@MineFragment)
            } else {
                Manufacturer.getAutoBootManager().goSetting(requireContext())
            }
            updateBgRunningStatus()
        }
    }

    private fun updateLockInfo() {
        // LockProvider gives the stored lock type. This runs on each resume, and LockTypeChange
        // events keep the label current in between.
        val lockType = LockProvider.getLockType(requireActivity())
        viewDataBinding.tvAppLockValue.text =
            getString(getLockTypeStrID(lockType))
    }

    /**
     * The switch follows areNotificationsEnabled, not the user's tap.
     */
    fun updateNotificationStatus() {
        viewDataBinding.switchNotificationStatus.isChecked =
            requireContext().getNotificationManager().areNotificationsEnabled()
    }

    /**
     * The switch follows the overlay check on the context.
     */
    fun updateOverlayStatus() {
        viewDataBinding.switchOverlayStatus.isChecked = requireContext().isOverlay()
    }

    /**
     * Checked means Power reports that the app ignores battery optimizations.
     */
    fun updateBgRunningStatus() {
        viewDataBinding.switchBgRunningStatus.isChecked = Power.isIgnoringBatteryOptimizations(requireContext())
    }

    /**
     * 更新清理缓存的视图
     */
    private fun updateClearCacheTv() {
        viewDataBinding.tvClearCacheValue.text = getCacheFolderFormatSize()
    }

    /**
     * 获取格式化后的 cache 文件夹的大小
     */
    private fun getCacheFolderFormatSize(): String {
        // The internal and external cache sizes are added together. When externalCacheDir is null,
        // 0L is added, so 3 MB of internal cache with no external directory formats as 3 MB alone.
        val innerCache = requireContext().cacheDir
        val externCache = requireContext().externalCacheDir
        return formatFolderSize(
            getFolderSize(innerCache) + (externCache?.let { getFolderSize(it) }
                ?: 0L)
        )
    }

    /**
     * 清理 cache 文件夹
     */
    fun clearCacheFolder() {
        // The dialog cannot be cancelled, so the user has to choose. Only confirm runs
        // clearCacheFolderActual.
        baseViewModel.launch(careState = false) {
            requireContext().confirmOrCancel(
                title = getString(R.string.common_warn),
                message = getString(R.string.mine_tip_clear_cache),
                confirm = getString(R.string.common_confirm),
                cancel = getString(R.string.common_cancel),
                cancelable = false
            ) {
                clearCacheFolderActual()
            }
        }
    }

    private fun clearCacheFolderActual() {
        baseViewModel.launchOnIO {
            // From Android 10 (Q) the caches are cleared without asking. On older versions they
            // are cleared only when requirePermission reports the storage permissions as granted.
            // Otherwise nothing is deleted and the label keeps the old size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                clearCacheFolders()
            } else {
                if (requireContext().requirePermission(
                        *EXTERNAL_STORAGE_PERMISSIONS.toTypedArray()
                    )
                ) {
                    clearCacheFolders()
                }
            }
        }
    }

    /**
     * Internal cache contents go first, then external ones if that directory exists. The label
     * update then switches to the main thread, because only that thread may touch views.
     */
    private suspend fun clearCacheFolders() {
        clearFolder(requireContext().cacheDir)
        requireContext().externalCacheDir?.let { clearFolder(it) }
        withContext(Dispatchers.Main) {
            updateClearCacheTv()
        }
    }

    /**
     * 更新自动认证的视图显示
     */
    private fun updateAutoAuthView() {
        // The section shows only when a config exists and serverStatus is true. Otherwise the
        // section and the lock divider are both hidden, even when status is true.
        if (autoAuthConfig != null && autoAuthConfig!!.serverStatus) {
            // 设置开开关状态
            viewDataBinding.switchAutoAuthStatus.isChecked = autoAuthConfig!!.status

            // 设置免登录有效期时间段
            viewDataBinding.tvAutoAuthValidPeriodValue.text = String.format(
                getString(R.string.common_until),
                autoAuthConfig!!.startTime,
                autoAuthConfig!!.endTime
            )

            viewDataBinding.layoutAutoAuthConfig.isVisible = true
            viewDataBinding.dividerAppLock.isVisible = true
        } else {
            // 隐藏认证配置内容
            viewDataBinding.layoutAutoAuthConfig.isVisible = false
            viewDataBinding.dividerAppLock.isVisible = false
        }
    }

    /**
     * 退出登录
     */
    fun logout() {
        // The dialog cannot be cancelled. Confirm starts the lock check through
        // logOutResultLauncher, and only a passed check calls the view model logout.
        baseViewModel.launch(careState = false) {
            requireContext().confirmOrCancel(
                title = getString(R.string.common_warn),
                message = getString(R.string.mine_tip_logout),
                confirm = getString(R.string.common_confirm),
                cancel = getString(R.string.common_cancel),
                cancelable = false
            ) {
                LockProvider.needVerifyPwd(this@MineFragment, logOutResultLauncher, true)
            }
        }
    }

    private fun logout(isRevoke: Boolean) {
        baseViewModel.launch(careState = false) {
            logoutConfirm(isRevoke, this@MineFragment)
        }
    }

    /**
     * 切换自动认证的状态
     */
    fun switchAutoAuthStatus() {
        // Returns early until a config has loaded. Turning auto-auth off needs no dialog or lock
        // check and goes straight to updateAutoAuthStatus(false).
        if (autoAuthConfig == null) {
            return
        }
        // 答应服务对当前是否为开状态，自动状态，判断是需要关闭自动认证还是开启
        if (!autoAuthConfig!!.status) {
            // To turn auto-auth on, the user confirms first. If they agree, the new lock hash for
            // this account is stored before the lock check starts, and a passed check then sends
            // status true.
            baseViewModel.launch(careState = false) {
                val res = requireContext().confirmOrCancel(
                    title = getString(R.string.common_warn),
                    message = getString(R.string.mine_tip_auto_auth),
                    confirm = getString(R.string.common_confirm),
                    cancel = getString(R.string.common_cancel)
                )

                // If the user declines, the switch goes back to off and the tap is undone.
                if (res) {
                    // 将锁密码的安全密码更新
                    val newAutoAuthPswHash =
                        LockProvider.getPswHash(this@MineFragment, baseViewModel.getAccount())

                    baseViewModel.updateUserPswHash(newAutoAuthPswHash)

                    // 打开自动认证时，需要密码锁校验
                    LockProvider.needVerifyPwd(
                        this@MineFragment,
                        activityResultLauncher
                    )
                } else {
                    // 不开启电子签章更新按钮的显示状态为关状态
                    viewDataBinding.switchAutoAuthStatus.isChecked = false
                }
            }
        } else {
            // 关闭自动认证时
            baseViewModel.updateAutoAuthStatus(false)
        }
    }

    /**
     * 跳转电子签章 activity，进行签章启用，关闭操作管理
     */
    private fun jump2SealEditorAty(sealId: String? = null) {
        // The only caller is the failure path for a missing activated seal, and it leaves sealId
        // null.
        SealEditorActivity.start(requireActivity(), REQUEST_CODE_SEAL_EDITOR_ACTIVITY, sealId)
    }

    /**
     * These request codes are matched in onActivityResult. The seal editor code is private, and
     * the other three are public.
     */
    companion object {
        /**
         * 激活 修改 签章规则的请求码
         */
        private const val REQUEST_CODE_SEAL_EDITOR_ACTIVITY = 273
        const val REQUEST_CODE_ACTIVATE_BG_RUNNING = 837
        const val REQUEST_CODE_ACTIVATE_OVERLAY = 838
        const val REQUEST_CODE_WEB_ACTIVITY = 839
    }
}
