/*
 * Base fragment that forwards loading calls to a hosting BaseActivity and shows toasts through the
 * application context. A back-press callback registered in onActivityCreated calls onBackPressed.
 * That method pops the activity's back stack, or finishes the activity when the stack is empty.
 * addFragment mirrors the activity's helper but works on the child fragment manager and sets no
 * animations.
 */
package com.telmelin.ent.base.view

import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import es.dmoral.toasty.Toasty

abstract class BaseFragment : Fragment(), LoadingView, ToastView {

    /**
     * First read in onActivityCreated, when an activity is attached; requireActivity throws if
     * none is.
     */
    private val backPressedDispatcher by lazy { requireActivity().onBackPressedDispatcher }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is removed when it is destroyed.
        backPressedDispatcher.addCallback(this) {
            onBackPressed()
        }
    }

    /**
     * Does nothing when the host is not a BaseActivity.
     */
    override fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    override fun dismissLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }

    override fun toastInfo(content: String) {
        // The context is resolved before posting, so the block does not need the fragment to still
        // be attached when it runs.
        val appContext = requireContext().applicationContext
        requireActivity().runOnUiThread {
            Toasty.info(appContext, content).show()
        }
    }

    override fun toastInfo(content: Int) {
        toastInfo(getString(content))
    }

    override fun toastInfo(content: Int, vararg args: Int) {
        // Zero ids are dropped before lookup, so args (R.string.a, 0) yield one format argument.
        val params = args.filter { it != 0 }.map { it -> getString(it) }.toTypedArray()
        val msg = String.format(getString(content), *params)
        toastInfo(msg)
    }

    override fun toastError(content: String) {
        val appContext = requireContext().applicationContext
        requireActivity().runOnUiThread {
            Toasty.error(appContext, content).show()
        }
    }

    override fun toastError(content: Int) {
        toastError(getString(content))
    }

    fun popBackStack() {
        requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * With an empty back stack there is nothing to pop, so the activity closes.
     */
    protected open fun onBackPressed() {
        if (requireActivity().supportFragmentManager.backStackEntryCount > 0) popBackStack()
        else requireActivity().finish()
    }

    /**
     * Tags are checked and entries pushed on this fragment's child manager, not on the activity
     * stack that onBackPressed pops.
     */
    protected inline fun <reified T : BaseFragment> addFragment(fmTag: String, containerId: Int): Unit? =
        childFragmentManager.takeIf { it.findFragmentByTag(fmTag) == null }
            ?.run {
                beginTransaction()
                    .apply {
                        addToBackStack(fmTag)
                        add(containerId, T::class.java, null, fmTag)
                        commit()
                    }
                Unit
            }

    protected fun addFragment(fmTag: String, containerId: Int, fragment: Fragment): Unit? =
        childFragmentManager.takeIf { it.findFragmentByTag(fmTag) == null }
            ?.run {
                beginTransaction()
                    .apply {
                        addToBackStack(fmTag)
                        add(containerId, fragment, fmTag)
                        commit()
                    }
                Unit
            }
}
