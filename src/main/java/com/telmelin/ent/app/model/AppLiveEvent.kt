/*
 * Lists the app-wide events, each subclass carrying only the data its observers need. The object
 * variants are signals with no payload.
 */
package com.telmelin.ent.app.model

import com.jeremyliao.liveeventbus.core.LiveEvent

sealed class AppLiveEvent : LiveEvent {
    class SealAdded(val sealId: String) : AppLiveEvent()
    class SealUpdated(val sealId: String) : AppLiveEvent()
    class LockTypeChange(val lockType: String) : AppLiveEvent()
    class LoginOtherDevice(val msgTip: String) : AppLiveEvent()
    object CertCreated : AppLiveEvent()
    object CertRenewForInvalid : AppLiveEvent()
    object Logout : AppLiveEvent()
}
