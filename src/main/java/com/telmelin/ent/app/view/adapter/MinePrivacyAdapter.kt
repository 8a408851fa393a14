/*
 * Binds each HtmlProtocolResp to one row that shows only its protocolName. The list and the
 * context come from BaseRecyclerViewAdapter, and the base onBindViewHolder runs before each row is
 * filled.
 */
package com.telmelin.ent.app.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.telmelin.ent.app.R
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter

/**
 * The server's protocols on the Mine page, one row each.
 */
class MinePrivacyAdapter(context: Context) : BaseRecyclerViewAdapter<HtmlProtocolResp, MinePrivacyAdapter.ViewHolder>(context) {

    /**
     * Inflated with attachToRoot false, because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_protocol, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.tvName.text = dataList[position].protocolName
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
    }
}
