/*
 * FragmentManager helpers that reuse fragments by tag and switch the visible one by show and hide
 * instead of replace. getOrCreateFragment returns the fragment under a tag or a new one, which the
 * caller must still add. loadFragments adds missing fragments and shows the tagged one.
 * showSpecifiedAndHideOthers switches among fragments already added. Shown fragments are capped at
 * RESUMED and hidden ones at STARTED, so only the visible fragment reaches onResume.
 */
package com.telmelin.ent.base.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import kotlin.reflect.full.createInstance

/**
 * 该方法仅仅在fragment具有无参数构造的时候有效
 */
inline fun <reified T: Fragment> FragmentManager.getOrCreateFragment(tag: String): T {
    // A fragment of another type under the tag also leads to a new instance. createInstance throws
    // if T has no constructor whose parameters are all optional.
    return findFragmentByTag(tag) as? T ?: T::class.createInstance()
}

fun <T : Fragment> FragmentManager.getOrCreateFragment(tag: String, creator: () -> T): T {
    // T is erased here, so any fragment found under the tag is returned. creator runs only when
    // the tag is absent.
    return findFragmentByTag(tag) as? T ?: creator()
}

/**
 * 使用说明：
 * - 使用hide和show代理fragments的生命周期
 * - 不新建fragments
 * - 不对fragments的生命周期进行精细管理，诸如精细到onAttach、onCreate、onViewCreated等，更精细的生命周期管理可以手动利用FragmentManager实现
 * - 执行转移事务时仅提交一组事务
 *
 * @param containerViewId 将fragments加入至Activity的资源id
 *
 * @param curShowTag 当前需要显示的fragment的tag
 * @param fragments tag -> fragment的键值对，如果已存在，直接使用，不重复添加
 */
fun FragmentManager.loadFragments(
    containerViewId: Int,
    curShowTag: String?,
    vararg fragments: Pair<String, Fragment>
) {
    // Calling with no pairs throws IllegalStateException.
    if (fragments.isEmpty()) {
        throw IllegalStateException("fragments must not empty")
    }
    apply {
        beginTransaction().apply {
            // Tags already present are not added again; the fragment already under the tag is the
            // one shown or hidden.
            fragments.forEach { (tag, passed) ->
                // 如需要管理更精细的生命周期，请自行实现
                val fragment = findFragmentByTag(tag) ?: passed.also { add(containerViewId, it, tag) }
                // If curShowTag is null or matches no tag, every fragment is hidden.
                if (tag == curShowTag) {
                    show(fragment)
                    setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                } else {
                    hide(fragment)
                    setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                }
            }
            // commit runs asynchronously and throws IllegalStateException if called after the host
            // has saved its state.
            commit()
        }
    }
}

/**
 * 通过show、hide保持Fragment的生命周期，替代replace，保持Fragment已构建的状态
 */
fun FragmentManager.showSpecifiedAndHideOthers(specifiedFragment: Fragment) {
    beginTransaction().apply {
        show(specifiedFragment)
        setMaxLifecycle(specifiedFragment, Lifecycle.State.RESUMED)
        // fragments is the manager's current list of added fragments, so every other one is
        // hidden. specifiedFragment must already be added to this manager for setMaxLifecycle to
        // accept it.
        fragments.forEach loop@{
            if (it == specifiedFragment) {
                return@loop
            }
            hide(it)
            setMaxLifecycle(it, Lifecycle.State.STARTED)
        }
    }.commit()
}
