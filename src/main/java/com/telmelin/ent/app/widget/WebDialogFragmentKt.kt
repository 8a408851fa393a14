/*
 * Extension that builds a WebDialogFragment for the URL and optional title, shows it through this
 * manager and returns it to the caller.
 */
@file:JvmName("WebDialogFragmentKt")

package com.telmelin.ent.app.widget

import androidx.fragment.app.FragmentManager

fun FragmentManager.showWebDialog(url: String, title: String? = null): WebDialogFragment {
    val dialogFragment = WebDialogFragment.newInstance(url = url, title = title)
    dialogFragment.show(this)
    return dialogFragment
}
