/*
 * Posts and observes events on LiveEventBus, with one channel per event class. Observers are tied
 * to the owner's lifecycle, and a sticky observer also receives the last event already posted.
 */
@file:JvmName("AppLiveEventKt")

package com.telmelin.ent.app.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The channel is chosen from the reified compile-time type T. An event passed as plain
 * AppLiveEvent goes to the base channel and misses observers of its subclass.
 */
inline fun <reified T : AppLiveEvent> postAppLiveEvent(event: T) {
    LiveEventBus.get(T::class.java).post(event)
}

fun <T : AppLiveEvent> LifecycleOwner.observeAppLiveEvent(event: Class<T>, action: (T) -> Unit) {
    LiveEventBus.get(event).observe(this, Observer(action))
}

fun <T : AppLiveEvent> LifecycleOwner.observeAppLiveEventSticky(event: Class<T>, action: (T) -> Unit) {
    LiveEventBus.get(event).observeSticky(this, Observer(action))
}
