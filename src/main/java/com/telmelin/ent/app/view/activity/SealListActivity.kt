/*
 * Shows the user's seals in a vertical list with loading, empty, error and content states, and
 * offers actions for a tapped seal through a dialog. Every reload goes through getSealList, which
 * shows the loading state and asks the view model; the list observer then picks the final state
 * and records which seal is activated. A successful delete, and seal-added or seal-updated events
 * on the app event bus, all trigger that same reload. Activation changes are applied locally by
 * flipping flags on the adapter's items, with curActivatedSealId naming the seal to clear.
 */
package com.telmelin.ent.app.view.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.daldemex.ent.app.core.model.Seal
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kennyc.view.MultiStateView
import com.telmelin.ent.app.R
import com.telmelin.ent.app.databinding.ActivitySealListBinding
import com.telmelin.ent.app.logic.showSealDialog
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.view.adapter.SealAdapter
import com.telmelin.ent.app.viewmodel.SealListViewModel
import com.telmelin.ent.app.widget.SealDialogAction
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.mvvm.MVVMActivity
import com.telmelin.ent.base.mvvm.MVVMConfig
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SealListActivity : MVVMActivity<SealListViewModel, ActivitySealListBinding>() {

	private val adapterSeal: SealAdapter by lazy {
		SealAdapter(this)
	}

	/**
	 * Id of the seal currently flagged as activated in the adapter, or INVALID_SEAL_ID when none
	 * is; handleSeal compares against it to refuse re-activating the same seal.
	 */
	private var curActivatedSealId: String = INVALID_SEAL_ID

	override fun createMVVMConfig(): MVVMConfig<SealListViewModel, ActivitySealListBinding> {
		val vm = getViewModel<SealListViewModel>()
		return MVVMConfig(R.layout.activity_seal_list, 8, vm)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		baseViewModel.sealListLiveData.observe(this) {
			when (it) {
				is LiveDataValue.Success -> updateSealRv(it.data.toMutableList())
				is LiveDataValue.Failure -> {
					toastError(it.errorMsg)
					// Passing null makes updateSealRv show the error state instead of leaving the
					// loading view up.
					updateSealRv(null)
				}
			}
		}
		baseViewModel.deleteResultLiveData.observe(this) {
			when (it) {
				is LiveDataValue.Success -> getSealList()
				is LiveDataValue.Failure -> toastError(it.errorMsg)
			}
		}
		baseViewModel.activatedResultLiveData.observe(this) {
			when (it) {
				is LiveDataValue.Success -> updateActivatedSeal(it.data)
				is LiveDataValue.Failure -> toastError(it.errorMsg)
			}
		}
		viewDataBinding.toolBar.setOnMenuItemClickListener {
			if (it.itemId == R.id.item_add) {
				jump2SealEditorAty()
			}
			// Returning true consumes every menu click, including ids other than item_add.
			true
		}
		viewDataBinding.toolBar.setNavigationOnClickListener {
			finish()
		}
		LiveEventBus.get(AppLiveEvent.SealAdded::class.java).observe(this) {
			getSealList()
		}
		LiveEventBus.get(AppLiveEvent.SealUpdated::class.java).observe(this) {
			getSealList()
		}
		initSealRv()
		getSealList()
	}

	private fun initSealRv() {
		viewDataBinding.rvSeal.let {
			it.layoutManager = LinearLayoutManager(this).apply {
				orientation = LinearLayoutManager.VERTICAL
			}
			it.adapter = adapterSeal
			adapterSeal.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListenerAdapter<Seal>() {
				override fun onItemClick(item: Seal, position: Int) {
					handleSeal(item)
				}
			})
		}
	}

	private fun getSealList() {
		viewDataBinding.stateViewSeal.viewState = MultiStateView.ViewState.LOADING
		baseViewModel.getSealList()
	}

	/**
	 * Null selects ERROR and an empty list selects EMPTY; both leave the adapter and
	 * curActivatedSealId untouched. For [A(activated=false), B(activated=true)] the id becomes B's
	 * sealId.
	 */
	private fun updateSealRv(data: MutableList<Seal>?) {
		if (data != null) {
			if (data.isNotEmpty()) {
				curActivatedSealId = data.firstOrNull { seal -> seal.activated }?.sealId ?: INVALID_SEAL_ID
				adapterSeal.setData(data)
				viewDataBinding.stateViewSeal.viewState = MultiStateView.ViewState.CONTENT
			} else {
				viewDataBinding.stateViewSeal.viewState = MultiStateView.ViewState.EMPTY
			}
		} else {
			viewDataBinding.stateViewSeal.viewState = MultiStateView.ViewState.ERROR
		}
	}

	/**
	 * Mutates the adapter's items in place rather than refetching: with A current and result B, A
	 * is cleared, B is set, then the whole list redraws. If sealId matches no item, nothing is set
	 * but the field still changes.
	 */
	private fun updateActivatedSeal(sealId: String) {
		val data=adapterSeal.dataList
		if (curActivatedSealId != INVALID_SEAL_ID) {
			data.firstOrNull { seal -> seal.sealId == curActivatedSealId }?.activated = false
		}
		curActivatedSealId = sealId
		data.firstOrNull { seal -> seal.sealId == curActivatedSealId }?.activated =true
		adapterSeal.notifyDataSetChanged()
	}

	private fun handleSeal(seal: Seal) {
		baseViewModel.launch(careState = false) {
			when (showSealDialog(supportFragmentManager)) {
				SealDialogAction.SetDefault -> {
					if (seal.sealId != curActivatedSealId) {
						baseViewModel.changeActivatedSeal(seal.sealId)
					} else {
						toastInfo(R.string.seal_list_cur_seal_already_activated)
					}
				}
				SealDialogAction.Edit -> jump2SealEditorAty(seal.sealId)
				// The outcome arrives through deleteResultLiveData, whose success branch reloads
				// the list.
				SealDialogAction.Delete -> baseViewModel.deleteSeal(seal.sealId)
				SealDialogAction.Cancel -> {}
			}
		}
	}

	/**
	 * A null sealId, as from the toolbar add item, opens the editor without an existing seal.
	 */
	private fun jump2SealEditorAty(sealId: String? = null) {
		SealEditorActivity.start(this, sealId)
	}

	companion object {
		private const val INVALID_SEAL_ID = ""
	}

}
