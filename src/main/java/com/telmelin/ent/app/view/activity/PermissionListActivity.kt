/*
 * Lists every permission the manifest requests, read once from PackageManager in onCreate. Each
 * permission becomes a PermissionItem with a display name, a tip and its granted state. A private
 * adapter binds these to three text views. Because the state is read only at creation, a grant
 * made in system settings shows only after the screen is reopened.
 */
package com.telmelin.ent.app.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.PermissionItem
import com.telmelin.ent.base.ext.permissionSemanticName
import com.telmelin.ent.base.ext.permissionSemanticNameTip
import com.telmelin.ent.base.view.BaseRecyclerViewAdapter

/**
 * The permissions the app asks for, what each is for, and whether it is granted.
 */
class PermissionListActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, PermissionListActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_list)
        findViewById<MaterialToolbar>(R.id.tool_bar).setNavigationOnClickListener { finish() }
        val adapter = PermissionAdapter(this)
        findViewById<RecyclerView>(R.id.rv_permission).apply {
            layoutManager = LinearLayoutManager(this@PermissionListActivity)
            this.adapter = adapter
        }
        // requestedPermissions is null when the app requests none. The empty array then gives an
        // empty list.
        val requested = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions ?: arrayOf()
        adapter.setData(requested.map {
            // Granted means checkSelfPermission returns PERMISSION_GRANTED at the moment the list
            // is built.
            PermissionItem(it, it.permissionSemanticName(this), it.permissionSemanticNameTip(this),
                checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED)
        }.filter { it.chineseName.isNotEmpty() })
    }

    /**
     * dataList and mContext come from BaseRecyclerViewAdapter, which setData fills.
     */
    private class PermissionAdapter(context: Context) : BaseRecyclerViewAdapter<PermissionItem, PermissionAdapter.ViewHolder>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_permission, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The base class's binding runs first, before the rows' text is set.
            super.onBindViewHolder(holder, position)
            val item = dataList[position]
            holder.tvName.text = item.chineseName
            holder.tvDesc.text = item.description
            // Text is set in both cases because recycled holders keep the last row's value.
            holder.tvState.text = mContext.getString(if (item.isGranted) R.string.permission_granted else R.string.permission_denied)
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvName: TextView = view.findViewById(R.id.tv_name)
            val tvDesc: TextView = view.findViewById(R.id.tv_desc)
            val tvState: TextView = view.findViewById(R.id.tv_state)
        }
    }
}
