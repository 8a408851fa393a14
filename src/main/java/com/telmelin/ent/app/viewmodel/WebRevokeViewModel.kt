/*
 * Declares an empty view model; all behaviour comes from BaseViewModel.
 */
package com.telmelin.ent.app.viewmodel

import com.telmelin.ent.base.mvvm.BaseViewModel

class WebRevokeViewModel : BaseViewModel()
