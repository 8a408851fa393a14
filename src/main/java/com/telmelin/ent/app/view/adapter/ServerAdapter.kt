/*
 * Shows each ServerInfo's alias and URL, and marks the one whose status is true as in use. A long
 * press passes that row's server to the delete action the screen sets; the adapter itself removes
 * nothing.
 */
package com.telmelin.ent.app.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter

/**
 * The servers: alias, URL and whether it is the one in use; a long press asks to delete it.
 */
class ServerAdapter(context: Context) : BaseRecyclerViewAdapter<ServerInfo, ServerAdapter.ViewHolder>(context) {
    /**
     * A no-op by default, so a long press before setDelAction does nothing.
     */
    private var delAction: (ServerInfo) -> Unit = {}

    fun setDelAction(action: (ServerInfo) -> Unit) {
        delAction = action
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_server, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val server = dataList[position]
        holder.tvAlias.text = server.alias
        holder.tvUrl.text = server.url
        // Both branches set the visibility, so a recycled holder does not keep the previous row's
        // mark.
        holder.tvUsed.visibility = if (server.status) View.VISIBLE else View.GONE
        // The listener is set again on every bind and captures this row's server, so a recycled
        // view acts on the entry it now shows. Returning true consumes the long press.
        holder.itemView.setOnLongClickListener {
            delAction(server)
            true
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvAlias: TextView = view.findViewById(R.id.tv_alias)
        val tvUrl: TextView = view.findViewById(R.id.tv_url)
        val tvUsed: TextView = view.findViewById(R.id.tv_used)
    }
}
