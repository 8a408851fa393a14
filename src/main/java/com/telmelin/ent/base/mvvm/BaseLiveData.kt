package com.telmelin.ent.base.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import timber.log.Timber

/**
 * @Description: 扩展事件类, 防止粘性
 */
class BaseLiveData<T> : MutableLiveData<T>() {

    /**
     * The wrapper exists only after super.observe, so the version fix must come second. An owner
     * already started gets the current value while super.observe adds the observer, so that value
     * is held back. Any reflection failure is only logged; an observer added before its owner
     * starts then gets the current value once the owner starts.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var adding = true
        val fresh = Observer<T> { if (!adding) observer.onChanged(it) }
        super.observe(owner, fresh)
        adding = false
        try {
            fixLastVersion(fresh)
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    /**
     * 可粘性, 需后期调用
     */
    fun observeSticky(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
    }

    /**
     * 解决liveData的稳定性, data后期mutableData可能会变化, 但是粘性逻辑导致发生变化第一次的data还是会被推送给第一次进入的界面.
     */
    private fun fixLastVersion(observer: Observer<in T>) {
        val liveDataClass = LiveData::class.java
        val mObserversField = liveDataClass.getDeclaredField("mObservers")
        mObserversField.isAccessible = true

        val mObserversObj: Any = mObserversField.get(this)
        val mObserversClass: Class<*> = mObserversObj.javaClass

        val mObserversGet = mObserversClass.getDeclaredMethod("get", Any::class.java)
        mObserversGet.isAccessible = true
        // Returns null when super.observe added nothing, as for a destroyed owner; the throw below
        // then ends in the log.
        val get = mObserversGet.invoke(mObserversObj, observer)

        var observerWraper: Any? = null
        if (get is Map.Entry<*, *>) {
            observerWraper = get.value
        }
        if (observerWraper == null) {
            throw NullPointerException("ObserverWrapper can not be null")
        }
        // The lifecycle-bound wrapper inherits mLastVersion from its superclass, so the field is
        // looked up there.
        val wrapperClass: Class<*> = observerWraper.javaClass.superclass

        val mLastVersionField = wrapperClass.getDeclaredField("mLastVersion")
        mLastVersionField.isAccessible = true

        val mVersionField = liveDataClass.getDeclaredField("mVersion")
        mVersionField.isAccessible = true

        val mVersionValue = mVersionField.get(this)
        mLastVersionField[observerWraper] = mVersionValue

        // Affects only these reflective handles, not the fields themselves.
        mObserversField.isAccessible = false
        mObserversGet.isAccessible = false
        mLastVersionField.isAccessible = false
        mVersionField.isAccessible = false
    }
}
