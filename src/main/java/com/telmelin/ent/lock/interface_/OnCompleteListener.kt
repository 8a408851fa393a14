package com.telmelin.ent.lock.interface_

/**
 * A fun interface, so callers may pass a lambda; pwd may be null.
 */
fun interface OnCompleteListener {
    fun onComplete(pwd: String?)
}
