/*
 * Filters a loaded protocol list down to its PROTOCOL_PUB_NOTICE entries and shows them in the
 * fragment's privacy adapter.
 */
package com.telmelin.ent.app.view.fragment

import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.telmelin.ent.app.ext.selectListProtocolData
import com.telmelin.ent.base.mvvm.LiveDataValue

/**
 * 从协议列表中筛选 "PROTOCOL_PUB_NOTICE" 类型的协议，写入我的页的协议列表。
 *
 * @param fragment 持有 Fragment 用于上下文
 * @param protocolData 协议列表 [LiveDataValue.Success]
 */
class NewProtocolDataUpdater(
    private val fragment: MineFragment,
    private val protocolData: LiveDataValue<List<HtmlProtocolResp>>
) {

    /**
     * 把筛选出的协议列表写入本地协议列表 adapter。
     */
    suspend fun updateNewProtocolData() {
        // The cast throws ClassCastException unless protocolData is Success, so callers must check
        // the state first; requireActivity also throws if the fragment is detached.
        val protocolList = fragment.requireActivity().selectListProtocolData(
            (protocolData as LiveDataValue.Success).data,
            "PROTOCOL_PUB_NOTICE"
        ).toMutableList()

        fragment.adapterPrivacy.setData(protocolList)
    }
}
