package com.telmelin.ent.lock.interface_

/**
 * A fun interface, so callers may pass a lambda.
 */
fun interface OnCompleteListener {
    fun onComplete(pwd: String)
}
