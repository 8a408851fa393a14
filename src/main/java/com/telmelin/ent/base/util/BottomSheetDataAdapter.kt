/*
 * Recycler adapter for a bottom sheet list. It shows each entry's title in a row inflated from
 * item_bottom_sheet, with a divider under every row except the last.
 */
package com.telmelin.ent.base.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelin.ent.base.R
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter

class BottomSheetDataAdapter<T>(context: Context, data: List<BottomSheetData<T>>) :
    BaseRecyclerViewAdapter<BottomSheetData<T>, BottomSheetDataAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_sheet, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // dataList and mContext are inherited from BaseRecyclerViewAdapter; the row shows only the
        // title, not data.
        val data = dataList[position]
        holder.tvContent.text = data.title
        // the divider is hidden below the last item
        holder.line.visibility = if (position < dataList.size - 1) View.VISIBLE else View.GONE
    }

    /**
     * Looks up the title and divider views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvContent: AppCompatTextView = view.findViewById(R.id.tv_content)
        val line: View = view.findViewById(R.id.view_line)
    }
}
