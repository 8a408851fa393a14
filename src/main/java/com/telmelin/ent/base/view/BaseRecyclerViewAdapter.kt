package com.telmelin.ent.base.view

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter over dataList. A subclass that overrides onBindViewHolder calls super so that a tap on the row
 * reaches the item click listener with the row's item and position.
 */
abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(protected val mContext: Context) :
    RecyclerView.Adapter<VH>() {

    val dataList: MutableList<T> = mutableListOf()

    private var onItemClickListener: OnItemClickListenerAdapter<T>? = null

    @SuppressLint("NotifyDataSetChanged")
    open fun setData(data: List<T>) {
        val items = data.toList()
        dataList.clear()
        dataList.addAll(items)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListenerAdapter<T>?) {
        onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(dataList[at], at)
        }
    }

    override fun getItemCount(): Int = dataList.size

    open class OnItemClickListenerAdapter<T> {
        open fun onItemClick(item: T, position: Int) {}
    }
}
