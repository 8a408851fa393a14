package com.telmelin.ent.app.view.fragment

import android.view.View
import kotlin.jvm.internal.Ref
import com.telmelin.ent.app.view.activity.WebActivity

/**
 * 我的页「隐私政策」入口的防抖点击监听器。
 *
 * 在拦截间隔 [gap] 内重复点击不会跳转，间隔通过 [lastClick] 记录。
 *
 * @param lastClick 上一次点击时间戳
 * @param gap 防抖间隔
 * @param fragment 所属 [MineFragment]
 */
class PrivacyClickListener(
    private val lastClick: Ref.LongRef,
    private val gap: Long,
    private val fragment: MineFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val difference = now - lastClick.element
        lastClick.element = now
        if (difference < gap) {
            return
        }

        WebActivity.start(
            fragment.requireActivity(),
            "http://203.0.113.10:34026/privacy.html"
        )
    }
}
