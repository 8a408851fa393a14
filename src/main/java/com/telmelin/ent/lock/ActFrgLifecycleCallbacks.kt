/*
 * Registered as activity lifecycle callbacks, it hands each destroyed activity to
 * LockProvider.destroy. For a FragmentActivity it also adds a fragment callback at creation, so
 * each destroyed fragment is passed to LockProvider.destroy too.
 */
package com.telmelin.ent.lock

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Lets LockProvider drop the success actions of each activity and fragment that is destroyed.
 */
class ActFrgLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            LockProvider.destroy(f)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
    }

    override fun onActivityDestroyed(activity: Activity) {
        LockProvider.destroy(activity)
    }

    /**
     * The remaining lifecycle events need no action.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
