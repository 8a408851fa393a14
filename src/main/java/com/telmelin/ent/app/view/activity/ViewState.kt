/*
 * Closed set of two view states, Edit and Preview, each a singleton object.
 */
package com.telmelin.ent.app.view.activity

sealed class ViewState {
    object Edit : ViewState()
    object Preview : ViewState()
}
