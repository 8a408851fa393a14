/*
 * Shows key/value rows, using a plain row when an item's other list is empty and a tappable picker
 * row otherwise. setOtherData fills the shared option list and the starting selection id, and it
 * must run before a picker row is tapped or the picker opens with no options. Choosing an option
 * writes its id to otherId and its title into that row's value, then redraws the row. Callers read
 * otherId afterwards to learn the current selection.
 */
package com.telmelin.ent.app.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telmelin.ent.app.R
import com.telmelin.ent.base.util.BottomSheetData
import com.telmelin.ent.base.util.showBottomSheetSelector
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter

class AuthInfoAdapter(context: Context) :
    BaseRecyclerViewAdapter<AuthInfoContent, RecyclerView.ViewHolder>(context) {
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; any value other
     * than typeNormal creates an OtherHolder.
     */
    private val typeNormal = 1
    private val typeOther = 2

    /**
     * Options shared by every picker row; entries accumulate across setOtherData calls because the
     * list is only ever appended to here.
     */
    private var authTimeList= ArrayList<BottomSheetData<String>>()
    /**
     * Id of the current selection, overwritten whenever the user picks an option.
     */
    var otherId=""
    /**
     * authOther, each map in it and each map's otherId value must be non-null, or the !! operators
     * throw; maps with an empty otherId are skipped, and a null otherId argument leaves the
     * current selection unchanged.
     */
    fun setOtherData(authOther: List<Map<String, String?>?>?,otherId:String?){
        authOther!!.forEach { map->
            if(map!!["otherId"]!!.isNotEmpty()) {
                val data = BottomSheetData(map["otherId"].toString(), map["name"].toString())//data以otherId为主
                authTimeList.add(data)
            }
        }
        if (otherId != null) {
            this.otherId =otherId
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvInfoKey: AppCompatTextView = view.findViewById(R.id.tv_info_key)
        val tvInfoValue: AppCompatTextView = view.findViewById(R.id.tv_info_value)
    }

    class OtherHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvInfoKey: AppCompatTextView = view.findViewById(R.id.tv_info_key)
        val clOther: ConstraintLayout = view.findViewById(R.id.cl_other)
        val tvContent: AppCompatTextView = view.findViewById(R.id.tv_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == typeNormal) {
            ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_auth_info, parent, false)
            )
        } else {
            OtherHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_auth_info_other, parent, false)
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data = dataList[position]
        if (data.other.isEmpty()) {
            return typeNormal
        }
        return typeOther
    }

    /**
     * The base bind runs first, then the holder's class picks which private overload fills it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ViewHolder) {
            onBindViewHolder(holder, position)
        } else if (holder is OtherHolder) {
            onBindOtherHolder(holder, position)
        }
    }

    private fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        holder.tvInfoKey.text = data.key
        holder.tvInfoValue.text = data.value
    }

    private fun onBindOtherHolder(holder: OtherHolder, position: Int) {
        val data = dataList[position]
        holder.tvInfoKey.text = data.key
        holder.tvContent.text = data.value
        // The lambda captures position at bind time; the chosen option replaces that row's value
        // with its title and stores its id in otherId before the row is redrawn.
        holder.clOther.setOnClickListener {
            mContext.showBottomSheetSelector("\u9009\u62e9\u8bc1\u4e66", authTimeList) {
                otherId =it.data
                dataList[position].value = it.title
                notifyItemChanged(position)
            }
        }
    }
}
