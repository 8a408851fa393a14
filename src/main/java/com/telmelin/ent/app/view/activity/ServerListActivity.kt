/*
 * Lists the stored server configurations and lets the user switch to one, delete one after
 * confirming, or open the setting screen to add one. The activity sends requests to the view model
 * and reacts to three LiveData streams. The list result sets the MultiStateView state. A
 * successful switch leaves through the splash screen, and a successful delete reloads the list.
 * The observers and the delete action are set up in onCreate before the first load is requested.
 */
package com.telmelin.ent.app.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kennyc.view.MultiStateView
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.databinding.ActivityServerListBinding
import com.telmelin.ent.app.view.adapter.ServerAdapter
import com.telmelin.ent.app.viewmodel.ServerListViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.util.confirmOrCancel
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ServerListActivity : MVVMActivity<ServerListViewModel, ActivityServerListBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ServerListActivity::class.java))
        }
    }

    override fun createMVVMConfig(): MVVMConfig<ServerListViewModel, ActivityServerListBinding> {
        return MVVMConfig(R.layout.activity_server_list, 8, getViewModel())
    }

    /**
     * Lazy, so the first access in onCreate (setDelAction) creates the instance that initServerRv
     * later attaches to the RecyclerView.
     */
    private val adapterServer: ServerAdapter by lazy { ServerAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewDataBinding.toolBar.setNavigationOnClickListener { finish() }
        viewDataBinding.toolBar.setOnMenuItemClickListener { it ->
            when (it.itemId) {
                R.id.item_add -> jump2ServerSettingAty()
                R.id.item_del -> delServer()
            }
            // Returning true marks every menu click as handled, including ids that match neither
            // branch.
            true
        }

        // A failure shows the error toast and then passes null, which puts the list into the ERROR
        // state.
        baseViewModel.serverLiveData.observe(this, Observer {
            when (it) {
                is LiveDataValue.Success -> updateServerRv(it.data.toMutableList())
                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                    updateServerRv(null)
                }
            }
        })

        // Fed by changeServerUrl from an item click; on success this screen is replaced by the
        // splash screen instead of being updated in place.
        baseViewModel.changeLiveData.observe(this, Observer {
            when (it) {
                is LiveDataValue.Success -> jump2Splash()
                is LiveDataValue.Failure -> toastError(it.errorMsg)
            }
        })

        // After a delete succeeds, the whole list is requested again rather than the row being
        // removed locally, so the screen shows what is stored.
        baseViewModel.delLiveData.observe(this, Observer {
            when (it) {
                is LiveDataValue.Success -> getServerLister()
                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                    updateServerRv(null)
                }
            }
        })

        adapterServer.setDelAction {
            // The confirmation dialog runs inside the view model's coroutine, and delServerUrl is
            // called only if the user confirms; cancelling does nothing.
            baseViewModel.launch(careState = false) {
                val confirm = confirmOrCancel(getString(R.string.common_warn), "确定要删除该服务器配置？")
                if (confirm) {
                    baseViewModel.delServerUrl(it)
                }
            }
        }

        // The adapter is attached before the first load, so data arriving from the observer has
        // somewhere to go.
        initServerRv()
        getServerLister()
    }

    private fun delServer() {
        toastInfo("删除")
    }

    private fun initServerRv() {
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        viewDataBinding.rvServer.apply {
            layoutManager = manager
            adapter = adapterServer
        }
        adapterServer.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListenerAdapter<ServerInfo>() {
            override fun onItemClick(item: ServerInfo, position: Int) {
                baseViewModel.changeServerUrl(item)
            }
        })
    }

    private fun getServerLister() {
        // LOADING stays until updateServerRv sets ERROR, EMPTY or CONTENT from the list or delete
        // result.
        viewDataBinding.stateViewServer.setViewState(MultiStateView.ViewState.LOADING)
        baseViewModel.getServerList()
    }

    /**
     * null means failure and leads to ERROR. An empty list leads to EMPTY without calling setData,
     * so the adapter keeps its earlier rows hidden behind that state. Any other list replaces the
     * adapter data and shows CONTENT.
     */
    private fun updateServerRv(data: MutableList<ServerInfo>?) {
        if (data == null) {
            viewDataBinding.stateViewServer.setViewState(MultiStateView.ViewState.ERROR)
            return
        }
        if (data.isEmpty()) {
            viewDataBinding.stateViewServer.setViewState(MultiStateView.ViewState.EMPTY)
        } else {
            adapterServer.setData(data)
            viewDataBinding.stateViewServer.setViewState(MultiStateView.ViewState.CONTENT)
        }
    }

    /**
     * The add menu item uses the default null, so the setting screen opens with no server
     * preselected.
     */
    private fun jump2ServerSettingAty(serverUrl: ServerInfo? = null) {
        ServerSettingActivity.start(this, serverUrl)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // result of the server setting screen
            769 -> {
                // Only RESULT_OK restarts through the splash screen; any other result code falls
                // back to the default handling.
                if (resultCode == Activity.RESULT_OK) {
                    jump2Splash()
                } else {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun jump2Splash() {
        SplashActivity.start(this)
        // Finishing here keeps this list out of the back stack once the splash screen has been
        // started.
        finish()
    }
}
