/*
 * Shows a pageable list of authorized users with pull-to-refresh, scroll-to-end loading, per-row
 * cancellation, a detail screen and QR scanning to add a new entry. Requests go out through
 * baseViewModel.getAuthorizedData, and results come back through the updateAutoAuthLiveData
 * observer, which hands them to updateRv to fill the adapter and switch the MultiStateView. The
 * isLoading flag is raised by refreshData and loadMore and lowered only in that observer, so the
 * two cannot overlap. Cancellation goes from the row action through a bottom sheet to cancelAuth,
 * and its outcome is reported by cancelAuthLiveData.
 */
package com.telmelin.ent.app.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldemex.ent.app.core.model.AuthorizedUser
import com.kennyc.view.MultiStateView
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivityAuthorizedUserListBinding
import com.telmelin.ent.app.ext.dealQRCode
import com.telmelin.ent.app.ext.scanQrcode
import com.telmelin.ent.app.view.adapter.AuthorizedUserListAdapter
import com.telmelin.ent.app.viewmodel.AuthUserListViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.util.showBottomSheetOperate
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter
import com.telmelin.ent.base.widget.qr.QrScanCodeActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 授权列表页面
 *
 */
class AuthorizedUserListActivity :
    MVVMActivity<AuthUserListViewModel, ActivityAuthorizedUserListBinding>() {

    /**
     * Guards against overlapping list requests and is cleared only when updateAutoAuthLiveData
     * emits; the first load in initData does not set it.
     */
    private var isLoading = false
    /**
     * onActivityResult matches this code to recognise the QR scan result.
     */
    internal val REQ_CODE_SCAN_QRCODE = 0x1001

    override fun createMVVMConfig(): MVVMConfig<AuthUserListViewModel, ActivityAuthorizedUserListBinding> {
        return MVVMConfig(
            R.layout.activity_authorized_user_list,
            // data binding variable id of the view model
            8,
            getViewModel()
        )
    }

    /**
     * initView attaches the adapter and scroll listener before initData registers observers and
     * starts the first load, so results always have a list to land in.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    /**
     * When an existing instance is brought back with a new intent, the list reloads, unless a load
     * is already running.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        refreshData()
    }

    private fun initData() {
        // Both branches end by clearing isLoading and the refresh spinner, which lets the next
        // refresh or load-more through; a failure passes null so updateRv can show the error
        // state.
        baseViewModel.updateAutoAuthLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    updateRv(it.data)
                }
                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                    updateRv(null)
                }
            }
            isLoading = false
            viewDataBinding.swipeRefreshLayout.isRefreshing = false
        }
        baseViewModel.cancelAuthLiveData.observe(this) {
            when (it) {
                is LiveDataValue.Success -> {
                    val tips = getString(R.string.auth_cancel_tips_default)
                    toastInfo(tips)
                    // Only redraws the rows from the adapter's current data; no new list request
                    // is made here.
                    authListAdapter.notifyDataSetChanged()
                }
                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                }
            }
        }
        // Starts the first load with careState = true.
        baseViewModel.getAuthorizedData(careState = true)
    }

    private fun refreshData() {
        if (isLoading) return
        isLoading = true
        viewDataBinding.swipeRefreshLayout.isRefreshing = true
        baseViewModel.getAuthorizedData()
    }

    /**
     * Shows no spinner; the scroll listener shows the adapter's loading footer before calling
     * this.
     */
    internal fun loadMore() {
        if (isLoading) return
        isLoading = true
        baseViewModel.getAuthorizedData(loadMore = true)
    }

    private fun initView() {
        val manager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        viewDataBinding.rvSeal.layoutManager = manager

        viewDataBinding.rvSeal.adapter = authListAdapter
        authListAdapter.setOnItemClickListener(object :
            BaseRecyclerViewAdapter.OnItemClickListenerAdapter<AuthorizedUser>() {
            override fun onItemClick(item: AuthorizedUser, position: Int) {
                AuthorizedUserDetailActivity.start(
                    this@AuthorizedUserListActivity,
                    item
                )
            }
        })

        // Tapping a row's action opens a bottom sheet labelled with the cancel string, and
        // confirming it calls cancelAuth, whose result arrives through cancelAuthLiveData.
        authListAdapter.setAuthAction {
            baseViewModel.launch(careState = false) {
                showBottomSheetOperate(getString(R.string.auth_cancel_auth)
                ) {
                    baseViewModel.cancelAuth(it)
                }
            }
        }

        // lastVisible follows each scroll, and the check runs once scrolling stops. With 20 items
        // and position 19 visible, 19 == 20 - 1, so if the adapter canLoading() and no refresh is
        // showing, the next page is requested.
        viewDataBinding.rvSeal.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastVisible = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisible = manager.findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisible == authListAdapter.itemCount - 1
                        && authListAdapter.canLoading()
                        && !viewDataBinding.swipeRefreshLayout.isRefreshing
                    ) {
                        authListAdapter.showLoading()
                        loadMore()
                    }
                }
            }
        })
    }

    private fun initListener() {
        viewDataBinding.swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        // clicks within 800 ms of the previous one are ignored
        var backLastClick = 0L
        viewDataBinding.ivBack.setOnClickListener {
            val gap = System.currentTimeMillis() - backLastClick
            // The timestamp is updated before the check, so ignored taps also restart the window.
            // With taps at 0, 500 and 1000 ms, only the first one acts, because each later gap is
            // 500 ms.
            backLastClick = System.currentTimeMillis()
            if (gap < 800L) return@setOnClickListener
            onBackPressed()
        }
        var historyLastClick = 0L
        viewDataBinding.tvAuthHistory.setOnClickListener {
            val gap = System.currentTimeMillis() - historyLastClick
            historyLastClick = System.currentTimeMillis()
            if (gap < 800L) return@setOnClickListener
            AuthorizationRecordActivity.start(this@AuthorizedUserListActivity)
        }
        var addNewLastClick = 0L
        viewDataBinding.authAddNew.setOnClickListener {
            val gap = System.currentTimeMillis() - addNewLastClick
            addNewLastClick = System.currentTimeMillis()
            if (gap < 800L) return@setOnClickListener
            // The scan result comes back in onActivityResult under REQ_CODE_SCAN_QRCODE.
            baseViewModel.launch(careState = false) {
                scanQrcode(REQ_CODE_SCAN_QRCODE)
            }
        }
    }

    /**
     * Back, including the back arrow, opens MainActivity and finishes this screen instead of just
     * popping it.
     */
    override fun onBackPressed() {
        MainActivity.start(this)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With RESULT_OK the data intent is asserted non-null, and the result goes to dealQRCode;
        // other request codes go to super.
        if (requestCode == REQ_CODE_SCAN_QRCODE) {
            if (resultCode == Activity.RESULT_OK) {
                val qrcodeResult = QrScanCodeActivity.getQrcodeResult(data!!)
                dealQRCode(this, baseViewModel, qrcodeResult)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Page 1 counts as the first page. A null or empty result changes the state view only on the
     * first page, so an empty page 2 leaves the list as it was. Non-empty data is passed on with
     * noMore, so the adapter knows whether more can load.
     */
    private fun updateRv(data: List<AuthorizedUser>?) {
        val isFirst = baseViewModel.page == 1
        if (data == null) {
            if (isFirst) {
                viewDataBinding.stateViewSeal.viewState = MultiStateView.ViewState.ERROR
            }
        } else if (data.isEmpty()) {
            if (isFirst) {
                viewDataBinding.stateViewSeal.viewState = MultiStateView.ViewState.EMPTY
            }
        } else {
            authListAdapter.setData(data, baseViewModel.noMore)
            if (isFirst) {
                viewDataBinding.stateViewSeal.viewState =
                    MultiStateView.ViewState.CONTENT
            }
        }
    }

    /**
     * Created lazily on first access, which is in initView.
     */
    internal val authListAdapter: AuthorizedUserListAdapter by lazy {
        AuthorizedUserListAdapter(this)
    }

    companion object {
        fun start(cxt: Context) {
            cxt.startActivity(Intent(cxt, AuthorizedUserListActivity::class.java))
        }
    }
}
