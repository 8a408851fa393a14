/*
 * Declares the commands, result callbacks and feature switches that callers use to control a lock.
 */
package com.telmelin.ent.lock.interface_

interface ILockAction {
    fun reset()
    fun clearPassword()
    fun error()
    var onCompleteListener: OnCompleteListener?
    var onIllegalListener: OnIllegalListener?
    var hasVoice: Boolean
    var hasShake: Boolean
    var hasTrack: Boolean
}
