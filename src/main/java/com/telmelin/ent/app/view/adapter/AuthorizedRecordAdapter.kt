/*
 * Binds paged authorized records into a single row layout, inheriting the loading and no-more
 * footers and the default no-more layout from BaseLoadingMoreAdapter.
 */
package com.telmelin.ent.app.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.daldemex.ent.app.core.model.AuthorizedRecord
import com.telmelin.ent.app.R

class AuthorizedRecordAdapter(context: Context) :
    BaseLoadingMoreAdapter<AuthorizedRecord>(context) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvAuthType: AppCompatTextView = view.findViewById(R.id.tv_auth_type)
        val tvBeAuthName: AppCompatTextView = view.findViewById(R.id.tv_be_auth_name)
        val tvInvalidDate: AppCompatTextView = view.findViewById(R.id.tv_invalid_date)
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_authorized_record,
                parent,
                false
            )
        )
    }

    /**
     * Only ViewHolder instances are filled, since the base already skips footer holders; the name
     * line is a string resource prefix joined to the record's name, and createTime goes into the
     * tvInvalidDate view.
     */
    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val record = dataList[position]
            holder.tvAuthType.text = record.eventTypeText
            holder.tvBeAuthName.text = mContext.getString(R.string.auth_be_auth_name)+record.name
            holder.tvInvalidDate.text = record.createTime
        }
    }

}
