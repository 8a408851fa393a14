/*
 * Lists authorized users in a paged list with a loading or no-more footer from
 * BaseLoadingMoreAdapter, swapping in its own no-more layout. Each row shows a short avatar text
 * taken from the name, the id card, an end date and a status label chosen from the user's status,
 * end time and beInvalid flag. Row taps go to the callback given through setAuthAction.
 */
package com.telmelin.ent.app.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.daldemex.ent.app.core.model.AuthorizedUser
import com.telmelin.ent.app.R

class AuthorizedUserListAdapter(context: Context) :
    BaseLoadingMoreAdapter<AuthorizedUser>(context) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvAvatar: AppCompatTextView = view.findViewById(R.id.tv_avatar)
        val tvName: AppCompatTextView = view.findViewById(R.id.tv_name)
        val tvOutTime: AppCompatTextView = view.findViewById(R.id.tv_out_time)
        val tvSerialId: AppCompatTextView = view.findViewById(R.id.tv_serial_id)
        val tvInvalidDate: AppCompatTextView = view.findViewById(R.id.tv_invalid_date)
        val clAuthorized: ConstraintLayout = view.findViewById(R.id.cl_authorized)
        val line: View = view.findViewById(R.id.line)
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_authorized_user,
                parent,
                false
            )
        )
    }

    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val user = dataList[position]
            val strLen = user.name.length
            holder.tvName.text = user.name
            // The avatar shows the last two characters of longer names: a three-character name
            // yields its final two, while names of two or fewer characters are shown whole.
            if(user.name.isNotEmpty() && strLen > 2 ){
                holder.tvAvatar.text=user.name.substring(strLen - 2)
            }else{
                holder.tvAvatar.text=user.name
            }

            holder.tvSerialId.text = user.idcard
            holder.tvInvalidDate.text = mContext.getString(R.string.auth_valid_until_time)+user.endTime

            // Status label precedence is authExpired, then certRevoke, then an end time already in
            // the past, then the beInvalid flag; every branch sets the text, and the last sets
            // visibility both ways because recycled holders keep the previous row's state.
            if(user.status=="authExpired"){
                holder.tvOutTime.visibility=View.VISIBLE
                holder.tvOutTime.text=mContext.getString(R.string.cert_item_invalid)
            } else if (user.status=="certRevoke"){
                holder.tvOutTime.visibility=View.VISIBLE
                holder.tvOutTime.text=mContext.getString(R.string.cert_item_invalid_cer)
            }else{
                if(user.endTimeAsMilli< System.currentTimeMillis()){
                    holder.tvOutTime.visibility=View.VISIBLE
                    holder.tvOutTime.text=mContext.getString(R.string.cert_item_invalid)
                }else{
                    holder.tvOutTime.text=mContext.getString(R.string.auth_out_time)
                    holder.tvOutTime.visibility=if(user.beInvalid) View.VISIBLE else View.GONE
                }
            }
            holder.clAuthorized.setOnClickListener {
                authAction?.invoke(user)
            }
            // The divider is hidden only on the final data row; with five users, position 4 has no
            // line.
            holder.line.visibility = if (position != dataList.size - 1) {
                View.VISIBLE
            } else {
               View.GONE
            }
        }
    }

    override fun getNoMoreLayoutId(): Int {
        return R.layout.item_list_no_more_user_list
    }

    /**
     * Stays null until setAuthAction is called, so taps before then do nothing.
     */
    private var authAction: ((AuthorizedUser) -> Unit)? = null
    fun setAuthAction(action: (AuthorizedUser) -> Unit) {
        authAction = action
    }
}
