/*
 * The tick state lives on each HtmlProtocolResp's isChecked, so the screen reads agreement
 * straight from the list items, and the state survives when rows scroll out and back.
 */
package com.telmelin.ent.app.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.telmelin.ent.app.R
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter

/**
 * The server's protocols, each with a box the user ticks to agree; tapping the name opens it.
 */
class ServerSettingPrivacyAdapter(context: Context) :
    BaseRecyclerViewAdapter<HtmlProtocolResp, ServerSettingPrivacyAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_protocol_check, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val protocol = dataList[position]
        // The old listener is removed first. Otherwise, setting isChecked on a recycled box would
        // fire the previous row's listener and write this value into that row's protocol.
        holder.cbProtocol.setOnCheckedChangeListener(null)
        holder.cbProtocol.isChecked = protocol.isChecked
        // The new listener writes each change back to this row's own protocol object.
        holder.cbProtocol.setOnCheckedChangeListener { _, checked -> protocol.isChecked = checked }
        holder.tvName.text = protocol.protocolName
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cbProtocol: CheckBox = view.findViewById(R.id.cb_protocol)
        val tvName: TextView = view.findViewById(R.id.tv_name)
    }
}
