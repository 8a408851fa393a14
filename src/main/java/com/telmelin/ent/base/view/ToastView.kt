/*
 * Shows info or error toasts from text or string resource ids.
 */
package com.telmelin.ent.base.view

interface ToastView {
    fun toastInfo(content: String)
    fun toastInfo(content: Int)
    fun toastInfo(content: Int, vararg args: Int)
    fun toastError(content: String)
    fun toastError(content: Int)
}
