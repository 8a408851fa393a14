/*
 * Base activity that gives subclasses a shared loading dialog, toast helpers, fragment-adding
 * helpers and status-bar setup. showLoading and dismissLoading keep a counter so that nested
 * callers share one dialog. The dialog is shown on the first show and dismissed when the count
 * falls back to zero. The dialog is held only weakly and is fetched again by tag, or recreated,
 * when the reference is lost. addFragment skips tags that are already present and pushes each add
 * onto the back stack with slide animations.
 */
package com.telmelin.ent.base.view

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.syvirex.dkdialog.custom.LoadingDialogFragment
import com.telmelin.ent.base.R
import com.telmelin.ent.base.util.ViewUtils
import es.dmoral.toasty.Toasty
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.full.createInstance
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), LoadingView, ToastView {


    /**
     * Weak, so this field alone does not keep the dialog fragment alive; the dialog getter refills
     * it once it is cleared.
     */
    private var loadingDialogFragment: WeakReference<LoadingDialogFragment>? = null
    /**
     * Number of showLoading calls not yet matched by dismissLoading; each dismissLoading must pair
     * with an earlier showLoading.
     */
    @Volatile
    private var loadingCounter = AtomicInteger(0)
    /**
     * Returns the cached dialog while it is still reachable. Otherwise it reuses a fragment the
     * manager already holds under LOADING_DIALOG_FM_TAG, or builds a new one through its
     * no-argument constructor, then caches it.
     */
    private val dialog get() = run {
        Timber.d("${this::class.simpleName}#getDialog() loadingCounter: ${loadingDialogFragment?.get()}")
        if (loadingDialogFragment?.get() != null) {
            loadingDialogFragment!!.get()!!
        } else {
            // 如果实例不存在或者被GC回收了，需要再次创建
            // 先检查fragment是否存在，以防旋转屏幕后重新创建Activity
            val fragment = supportFragmentManager.findFragmentByTag(LOADING_DIALOG_FM_TAG) as? LoadingDialogFragment
                ?: LoadingDialogFragment::class.createInstance()
            fragment.setCancelOutside(false)
            loadingDialogFragment = WeakReference(fragment)
            loadingDialogFragment!!.get()!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {



        setStatusBar()
        super.onCreate(savedInstanceState)
    }

    // 沉浸式状态栏支持
    fun setStatusBar() {
        // Only API 35 and above get this setup; lower versions keep the window as the theme styles
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

            ViewUtils.setStatusBarBackgroundColor(
                this,
                getColor(R.color.colorPrimaryDark))
            ViewUtils.setStatusBarIconLight(this, true)

            // Pads the content root by the system bar insets so that layouts do not sit under the
            // status or navigation bar.
            ViewCompat.setOnApplyWindowInsetsListener(
                findViewById<View>(android.R.id.content)
            ) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )
                // Consumed insets are not passed on to child views, so they are not applied twice.
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    @Synchronized
    override fun showLoading() {
        // Only the 0 to 1 transition shows the dialog. Two calls leave the counter at 2 with a
        // single show, and two dismissLoading calls are then needed before it closes.
        if (loadingCounter.getAndIncrement() == 0) {
            dialog.show(supportFragmentManager)
        }
    }

    @Synchronized
    override fun dismissLoading() {
        // Dismisses only when the last caller finishes and the dialog is actually attached to the
        // manager.
        if (loadingCounter.decrementAndGet() == 0 && dialog.isAdded) {
            dialog.dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        // Closes a dialog that is still counted as showing, so it does not outlive the activity.
        if (loadingCounter.get() > 0 && dialog.isAdded) {
            dialog.dismissAllowingStateLoss()
        }
        super.onDestroy()
    }

    override fun toastInfo(content: String) {
        // Posting to the UI thread lets callers toast from any thread; the application context
        // keeps the toast from holding this activity.
        runOnUiThread {
            Toasty.info(applicationContext, content).show()
        }
    }

    override fun toastInfo(content: Int) {
        toastInfo(getString(content))
    }

    override fun toastInfo(content: Int, vararg args: Int) {
        // Each vararg is a string resource id that is resolved to text and substituted in order
        // into the format string named by content.
        val params = args.map { getString(it) }.toTypedArray()
        val msg = String.format(getString(content), *params)
        toastInfo(msg)
    }

    override fun toastError(content: String) {
        runOnUiThread {
            // isDestroyed is read when the posted block runs, not when the call is made.
            if (!isDestroyed) Toasty.error(applicationContext, content).show()
        }
    }

    override fun toastError(content: Int) {
        toastError(getString(content))
    }

    /**
     * Does nothing and returns null when fmTag is already in the manager. Otherwise it returns
     * Unit, and the manager instantiates T from its class with no arguments.
     */
    protected inline fun <reified T : BaseFragment> addFragment(fmTag: String, containerId: Int): Unit? =
        supportFragmentManager.takeIf { it.findFragmentByTag(fmTag) == null }
            ?.run {
                beginTransaction()
                    .apply {
                        addToBackStack(fmTag)
                        setFragmentAnimations(this)        // 设置压入fragment的动画
                        add(containerId, T::class.java, null, fmTag)
                        commit()
                    }
                Unit
            }

    /**
     * Same as the reified version, but adds the given instance.
     */
    protected fun addFragment(fmTag: String, containerId: Int, fragment: Fragment): Unit? =
        supportFragmentManager.takeIf { it.findFragmentByTag(fmTag) == null }
            ?.run {
                beginTransaction()
                    .apply {
                        addToBackStack(fmTag)
                        setFragmentAnimations(this)        // 设置压入fragment的动画
                        add(containerId, fragment, fmTag)
                        commit()
                    }
                Unit
            }

    // 压入fragment的动画
    fun setFragmentAnimations(transaction: FragmentTransaction): FragmentTransaction {
        // The arguments are, in order, enter, exit, pop-enter and pop-exit; the pop-exit reuses
        // the exit animation.
        return transaction.setCustomAnimations(R.anim.right_enter_anim, R.anim.right_exit_anim,
            R.anim.left_enter_anim, R.anim.right_exit_anim)
    }

    companion object {
        const val LOADING_DIALOG_FM_TAG = "fm_loading_dialog"
    }
}
