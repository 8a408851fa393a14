/*
 * Shows the authorization records as a paged list. initData requests the first batch,
 * pull-to-refresh calls getAuthRecord() with default arguments, and an idle scroll that stops on
 * the last row calls getAuthRecord(true). Every response arrives through authorizedRecordLiveData.
 * Its observer passes the data to updateRv and then clears isLoading and the refresh spinner.
 * isLoading is the guard shared by refresh and load-more, so only one of them runs at a time.
 * updateRv reads the view model's page and noMore to decide whether the MultiStateView switches to
 * error, empty or content.
 */
package com.telmelin.ent.app.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldemex.ent.app.core.model.AuthorizedRecord
import com.daldemex.ent.app.core.util.Loggy
import com.kennyc.view.MultiStateView
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivityAuthorizationRecordBinding
import com.telmelin.ent.app.view.adapter.AuthorizedRecordAdapter
import com.telmelin.ent.app.viewmodel.AuthorizationRecordViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 授权记录
 *
 */
class AuthorizationRecordActivity :
    MVVMActivity<AuthorizationRecordViewModel, ActivityAuthorizationRecordBinding>() {

    override fun createMVVMConfig(): MVVMConfig<AuthorizationRecordViewModel, ActivityAuthorizationRecordBinding> {
        return MVVMConfig(R.layout.activity_authorization_record, 8, getViewModel())
    }

    companion object {
        fun start(cxt: Context) {
            val intent = Intent(cxt, AuthorizationRecordActivity::class.java)
            cxt.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    /**
     * This runs from onCreate after initView has registered the observer and the empty-state text.
     */
    private fun initData() {
        baseViewModel.getAuthRecord(false, true)
    }

    /**
     * refreshData and loadMore set this to true, and the observer clears it after any result.
     * While it is true, new refresh or load-more requests are dropped.
     */
    private var isLoading = false

    private fun refreshData() {
        if (isLoading) return
        isLoading = true
        // Setting isRefreshing here also makes the scroll listener skip load-more while a refresh
        // is in progress.
        viewDataBinding.swipeRefreshLayout.isRefreshing = true
        baseViewModel.getAuthRecord()
    }

    /**
     * The scroll listener has already shown the adapter's loading row before it calls this.
     */
    private fun loadMore() {
        if (isLoading) return
        isLoading = true
        baseViewModel.getAuthRecord(true)
    }

    private fun initView() {
        val lm = LinearLayoutManager(this)
        lm.orientation = LinearLayoutManager.VERTICAL
        val rvAuthorizationRecord = viewDataBinding.rvAuthorizationRecord
        rvAuthorizationRecord.layoutManager = lm
        rvAuthorizationRecord.adapter = authRecordAdapter
        // Both branches end by clearing isLoading and the spinner. A Failure passes null to
        // updateRv so the first page can switch to the error state. Any other LiveDataValue case
        // skips updateRv but still clears the flags.
        baseViewModel.authorizedRecordLiveData.observe(this, Observer {
            when (it) {
                is LiveDataValue.Success -> {
                    updateRv(it.data)
                }
                is LiveDataValue.Failure -> {
                    toastInfo(it.errorMsg)
                    updateRv(null)
                }
            }
            isLoading = false
            viewDataBinding.swipeRefreshLayout.isRefreshing = false
        })
        // Both lookups use safe calls, so if the EMPTY view or its tv_notice is absent, the
        // default text stays.
        viewDataBinding.stateViewSeal.getView(MultiStateView.ViewState.EMPTY)?.apply {
            findViewById<AppCompatTextView>(R.id.tv_notice)?.let {
                it.text =
                    getString(R.string.authorization_record_layout_state_empty_notice)
            }
        }
        // 滚动到底部时加载更多
        viewDataBinding.rvAuthorizationRecord.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load-more starts only when the list settles with its last adapter position
                    // visible, the adapter reports canLoading, and no refresh is running. For
                    // example, with 21 items it starts when lastVisible is 20.
                    if (lastVisible == authRecordAdapter.itemCount - 1 && authRecordAdapter.canLoading() && !viewDataBinding.swipeRefreshLayout.isRefreshing) {
                        authRecordAdapter.showLoading()
                        loadMore()
                        Loggy.d("xihongshi", "onScrolled  : loadMore")
                    }
                }
            }

            // onScrolled updates this on every scroll step, and onScrollStateChanged reads it once
            // the list goes idle.
            var lastVisible: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisible = lm.findLastVisibleItemPosition()
                Loggy.d("xihongshi", "onScrolled  : dy===$dy")
                Loggy.d("xihongshi", "onScrolled  : lastVisible===$lastVisible")
            }
        })

    }

    // 返回键的处理
    private fun initListener() {
        // This uses the same 800 ms debounce as the other screens. lastClick is updated even on
        // ignored clicks, so steady rapid tapping keeps being dropped.
        var lastClick = 0L
        viewDataBinding.ivBack.setOnClickListener {
            // 800ms 内的重复点击忽略
            val interval = System.currentTimeMillis() - lastClick
            lastClick = System.currentTimeMillis()
            if (interval < 800L) return@setOnClickListener
            finish()
        }
        // A swipe goes through the same isLoading guard as load-more.
        viewDataBinding.swipeRefreshLayout.setOnRefreshListener {
            Loggy.d("xihongshi", "swipeRefreshLayout  : OnRefresh")
            refreshData()
        }
    }


    /**
     * 更新列表
     */
    private fun updateRv(data: List<AuthorizedRecord>?) {
        // page is read after the response arrives, so only first-page results change the state
        // view. For example, a failure on page 3 leaves the current list as it is, and only the
        // observer's toast appears.
        val isFirstPage = baseViewModel.page == 1
        // A null list means the request failed.
        if (data == null) {
            if (isFirstPage) { // 第一次获取失败
                viewDataBinding.stateViewSeal.viewState = MultiStateView.ViewState.ERROR
            }
        } else {
            if (data.isEmpty()) {
                if (isFirstPage) {
                    viewDataBinding.stateViewSeal.viewState = MultiStateView.ViewState.EMPTY
                }
            } else {
                // The view model's noMore flag goes to the adapter together with the rows. Later
                // pages come only from load-more on an already filled list, so they leave the
                // state view alone.
                authRecordAdapter.setData(data, baseViewModel.noMore)
                if (isFirstPage) {
                    viewDataBinding.stateViewSeal.viewState = MultiStateView.ViewState.CONTENT
                }
            }
        }
    }

    /**
     * The adapter is created on first use in initView, and that same instance is shared with the
     * scroll listener.
     */
    private val authRecordAdapter: AuthorizedRecordAdapter by lazy {
        AuthorizedRecordAdapter(this)
    }

}
