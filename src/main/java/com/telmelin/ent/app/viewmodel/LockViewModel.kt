/*
 * View model for the lock screen; it adds nothing to BaseViewModel.
 */
package com.telmelin.ent.app.viewmodel

import com.telmelin.ent.base.mvvm.BaseViewModel

class LockViewModel : BaseViewModel()
