/*
 * Decodes each Seal's image bytes into a bitmap for its row and shows the marker only on activated
 * seals.
 */
package com.telmelin.ent.app.view.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daldemex.ent.app.core.model.Seal
import com.telmelin.ent.app.R
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter

/**
 * The user's seals: each image, with the active one marked.
 */
class SealAdapter(context: Context) : BaseRecyclerViewAdapter<Seal, SealAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_seal, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val seal = dataList[position]
        // Decoded again on every bind, on the main thread. decodeByteArray returns null for bytes
        // it cannot decode, which leaves the image empty.
        holder.ivSeal.setImageBitmap(BitmapFactory.decodeByteArray(seal.data, 0, seal.data.size))
        // Both branches set the visibility because holders are reused. GONE frees the marker's
        // space.
        holder.tvActivated.visibility = if (seal.activated) View.VISIBLE else View.GONE
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivSeal: ImageView = view.findViewById(R.id.iv_seal)
        val tvActivated: TextView = view.findViewById(R.id.tv_activated)
    }
}
