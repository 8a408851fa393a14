/*
 * Binds certificate info items to item_cert rows without any footer; the holder keeps no view
 * references, and updateCertInfoView receives each item with its row's root view to fill it.
 */
package com.telmelin.ent.app.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daldemex.ent.app.core.model.CertInfo
import com.telmelin.ent.app.R
import com.telmelin.ent.app.logic.updateCertInfoView
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter

class CertInfoAdapter(context: Context) : BaseRecyclerViewAdapter<CertInfo, CertInfoAdapter.ViewHolder>(context) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cert, parent, false))
    }

    /**
     * The base bind runs first, then the item at this position is handed over together with
     * holder.itemView.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val info = dataList[position]
        updateCertInfoView(info, holder.itemView)
    }
}
