package com.telmelin.ent.lock

/**
 * String identifiers for the stored lock kind; TYPE_CLEAR requests removal instead.
 */
object LockType {

    const val TYPE_NUMBER = "type_number"
    const val TYPE_GESTURE = "type_gesture"
    const val TYPE_FINGERPRINT = "type_fingerprint"
    const val TYPE_CLEAR = "type_clear"
}
