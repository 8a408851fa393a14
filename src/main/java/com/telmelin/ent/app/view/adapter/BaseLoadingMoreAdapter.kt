/*
 * Adds one footer row after the data, either a loading row or a no-more notice. Two flags decide
 * whether the footer exists and which layout it takes; the show and hide methods flip a flag and
 * notify an insert or removal at index dataList.size, the footer's slot. Subclasses supply data
 * holders and binding through the abstract hooks, and setData resets or updates the flags as new
 * pages arrive.
 */
package com.telmelin.ent.app.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelin.ent.app.R
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter

abstract class BaseLoadingMoreAdapter<T>(context: Context) :
    BaseRecyclerViewAdapter<T, RecyclerView.ViewHolder>(context) {
    private val TYPE_DATA = 1001
    private val TYPE_LOADING = 1002
    private val TYPE_NO_MORE = 1003

    abstract fun onCreateDataViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder

    open fun getNoMoreLayoutId(): Int {
        return R.layout.item_list_no_more
    }

    abstract fun onBindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    class LoadingHolder(view: View) : RecyclerView.ViewHolder(view)
    class NoMoreHolder(view: View) : RecyclerView.ViewHolder(view)

    private var isLoading = false
    private var noMore = false

    fun showLoading() {
        isLoading = true
        notifyItemInserted(dataList.size)
    }

    fun showNoMore() {
        noMore = true
        notifyItemInserted(dataList.size)
    }

    fun hideNoMore() {
        noMore = false
        notifyItemRemoved(dataList.size)
    }

    fun hideLoading() {
        isLoading = false
        notifyItemRemoved(dataList.size)
    }

    fun canLoading(): Boolean {
        return !noMore
    }

    /**
     * On an empty list both flags are cleared; otherwise this delegates to the two-argument
     * overload with lastData false.
     */
    override fun setData(sources: List<T>) {
        if (dataList.isEmpty()) {
            isLoading = false
            noMore = false
            super.setData(sources)
        } else {
            setData(sources, false)
        }
    }

    /**
     * hideNoMore runs before the data is replaced so the removal is reported at the old footer
     * index; passing lastData true keeps a no-more footer after this page.
     */
    fun setData(sources: List<T>, lastData: Boolean = false) {
        isLoading = false
        if (noMore)
            hideNoMore()
        noMore = lastData
        super.setData(sources)
    }

    /**
     * When both flags are set only one footer row is counted, and getItemViewType then picks the
     * loading type.
     */
    override fun getItemCount(): Int {
        val loadingCount = if (isLoading || noMore) 1 else 0
        return super.getItemCount() + loadingCount
    }

    override fun getItemViewType(position: Int): Int {
        var viewType = TYPE_DATA
        if (isLoading && position == dataList.size) {
            viewType = TYPE_LOADING
        } else if (noMore && position == dataList.size) {
            viewType = TYPE_NO_MORE
        }
        return viewType
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == TYPE_NO_MORE) {
            return NoMoreHolder(
                LayoutInflater.from(mContext).inflate(getNoMoreLayoutId(), parent, false)
            )
        } else if (viewType == TYPE_LOADING) {
            return LoadingHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_list_loading, parent, false)
            )
        } else {
            return onCreateDataViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders get no binding; data rows run the base bind, then the subclass hook.
        if (holder !is NoMoreHolder && holder !is LoadingHolder) {
            super.onBindViewHolder(holder, position)
            onBindDataViewHolder(holder, position)
        }
    }
}
