/*
 * Lets callers show and hide a shared loading indicator.
 */
package com.telmelin.ent.base.view

interface LoadingView {
    fun showLoading()
    fun dismissLoading()
}
