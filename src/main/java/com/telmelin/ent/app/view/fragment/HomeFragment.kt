/*
 * Shows the home screen's certificate area, server name and seal-management entry, and reloads the
 * data from HomeViewModel shortly after each resume. onActivityCreated sets up the certificate
 * widgets, three LiveData observers and click handlers that ignore rapid repeat taps. onResume
 * schedules the server-name and certificate requests, and their results come back through those
 * observers. updateCertView shows either a single-certificate card or a horizontal list, records
 * the card's certificate, then asks the view model to check the nearest certificate, whose answer
 * reaches isCertificateDelay through needDelayCert.
 */
package com.telmelin.ent.app.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.daldemex.ent.app.core.model.CertInfo
import com.kennyc.view.MultiStateView
import com.telmelin.ent.app.R
import com.telmelin.ent.app.config.CacheSwitch
import com.telmelin.ent.app.databinding.FragmentHomeBinding
import com.telmelin.ent.app.logic.updateCertInfoView
import com.telmelin.ent.app.view.activity.CertActivity
import com.telmelin.ent.app.view.activity.SealListActivity
import com.telmelin.ent.app.view.activity.ServerListActivity
import com.telmelin.ent.app.view.adapter.CertInfoAdapter
import com.telmelin.ent.app.viewmodel.HomeViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.mvvm.MVVMFragment
import com.telmelin.ent.base.util.DialogAction
import com.telmelin.ent.base.util.showAlertDialog
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter
import com.telmelin.ent.cnative.constant.UsageType
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeFragment : MVVMFragment<HomeViewModel, FragmentHomeBinding>() {
    /**
     * Lazy because requireContext only works once the fragment is attached; it is first read in
     * initCertWidget.
     */
    private val adapterCert: CertInfoAdapter by lazy {
        CertInfoAdapter(requireContext())
    }

    /**
     * Certificate behind the single card; it is set to null whenever the list is shown, so a tap
     * on the card then opens nothing.
     */
    var singleCertInfo: CertInfo? = null

    override fun createMVVMConfig(): MVVMConfig<HomeViewModel, FragmentHomeBinding> {
        val viewModel: HomeViewModel = getViewModel()
        //数据绑定变量ID
        return MVVMConfig(R.layout.fragment_home, 8, viewModel)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initCertWidget()

        // A failure shows a toast and passes null, which puts the state view into ERROR.
        baseViewModel.certInfoListLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LiveDataValue.Success<List<CertInfo>> -> updateCertView(it.data.toMutableList())

                is LiveDataValue.Failure -> {
                    toastError(it.errorMsg)
                    updateCertView(null)
                }
            }
        })

        // Failures are ignored, so no renewal prompt appears.
        baseViewModel.needDelayCert.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LiveDataValue.Success -> isCertificateDelay(it.data)

                is LiveDataValue.Failure -> {
                }
            }
        })

        baseViewModel.serverNameLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LiveDataValue.Success<String> -> viewDataBinding.tvServerName.text = it.data

                is LiveDataValue.Failure -> {
                }
            }
        })

        //防重复点击：间隔不足时忽略
        var lastServerNameClick = 0L
        // The timestamp is captured by the listener and updated on every tap, even an ignored one.
        // For example, taps at 0, 500 and 1000 ms all fall under 800 ms from the previous tap, so
        // only the first opens the list. The very first tap compares against 0, so it always
        // passes.
        viewDataBinding.tvServerName.setOnClickListener {
            val interval = System.currentTimeMillis() - lastServerNameClick
            lastServerNameClick = System.currentTimeMillis()
            if (interval >= 800) {
                ServerListActivity.start(requireContext())
            }
        }
        //印章管理
        var lastOpSignClick = 0L
        viewDataBinding.layoutOpSign.setOnClickListener {
            val interval = System.currentTimeMillis() - lastOpSignClick
            lastOpSignClick = System.currentTimeMillis()
            if (interval >= 800) {
                openSealListActivity()
            }
        }
        //单个证书
        var lastSingleCertClick = 0L
        viewDataBinding.layoutSingleCert.setOnClickListener {
            val interval = System.currentTimeMillis() - lastSingleCertClick
            lastSingleCertClick = System.currentTimeMillis()
            // This uses a 2000 ms window. A tap that passes while singleCertInfo is null does
            // nothing but still restarts the window.
            if (interval >= 2000) {
                singleCertInfo?.also {
                    openCertActivity(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        //延迟800ms加载
        viewDataBinding.stateViewCert.postDelayed({
            baseViewModel.getServerName()
            baseViewModel.getCertInfoList()
        }, 800)
    }

    private fun initCertWidget() {
        val certItemView = viewDataBinding.layoutSingleCert
        // INVISIBLE keeps the card's space in the layout until the loaded data decides between the
        // card and the list.
        certItemView.visibility = View.INVISIBLE

        viewDataBinding.rvCert.apply {
            layoutManager = LinearLayoutManager(requireContext())
                .apply { this.orientation = LinearLayoutManager.HORIZONTAL }
            adapter = adapterCert
            adapterCert.setOnItemClickListener(object :
                BaseRecyclerViewAdapter.OnItemClickListenerAdapter<CertInfo>() {
                override fun onItemClick(item: CertInfo, position: Int) {
                    openCertActivity(item)
                }
            })
        }
    }

    private fun updateCertView(data: MutableList<CertInfo>?) {
        if (data != null) {
            if (data.isEmpty()) {
                viewDataBinding.stateViewCert.setViewState(MultiStateView.ViewState.EMPTY)
            } else {
                // With one certificate, the list is emptied and hidden and the card is filled in.
                // With three, the card is hidden, singleCertInfo is cleared and the adapter gets
                // all three.
                if (data.size == 1) {
                    adapterCert.setData(mutableListOf())
                    viewDataBinding.rvCert.visibility = View.GONE

                    val certItemView = viewDataBinding.layoutSingleCert
                    val cert = data.first()
                    updateCertInfoView(cert, certItemView)
                    singleCertInfo = cert
                    certItemView.visibility = View.VISIBLE
                } else {
                    viewDataBinding.layoutSingleCert.visibility = View.GONE
                    singleCertInfo=null

                    adapterCert.setData(data)
                    viewDataBinding.rvCert.visibility = View.VISIBLE
                }
                viewDataBinding.stateViewCert.setViewState(MultiStateView.ViewState.CONTENT)

                // Runs only for a non-empty list, and its result arrives through needDelayCert.
                baseViewModel.isMostNearCertificateDelay(data)
            }
        } else {
            viewDataBinding.stateViewCert.setViewState(MultiStateView.ViewState.ERROR)
        }
    }

    private fun isCertificateDelay(data: CertInfo?) {
        // The switch is cleared before the dialog is built, so a null certificate or a cancelled
        // dialog still uses up the hint.
        if (CacheSwitch.booleanMap[CacheSwitch.DELAY_HINT] == true) {
            CacheSwitch.booleanMap[CacheSwitch.DELAY_HINT] = false

            data?.also {
                // The dialog is awaited inside baseViewModel.launch, and only the Positive action
                // opens the certificate.
                baseViewModel.launch(careState = false) {
                    val dialogAction = requireContext().showAlertDialog(
                        "",
                        String.format(getString(R.string.cert_tip_home_renew_cert)),
                        getString(R.string.common_confirm),
                        getString(R.string.common_cancel),
                    )
                    if (dialogAction == DialogAction.Positive) {
                        openCertActivity(it)
                    }
                }
            }
        }
    }

    private fun openCertActivity(certInfo: CertInfo) {
        // The certificate's certType is turned into a UsageType and passed with the view model's
        // account.
        CertActivity.start(requireActivity(), baseViewModel.getAccount(), UsageType.getUsageType(certInfo.certType))
    }

    private fun openSealListActivity() {
        startActivity(Intent(requireActivity(),SealListActivity::class.java))
    }
}
