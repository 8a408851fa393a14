/*
 * Holds no state or logic beyond what BaseViewModel provides.
 */
package com.telmelin.ent.app.viewmodel

import com.telmelin.ent.base.mvvm.BaseViewModel

class AuthSuccessViewModel : BaseViewModel() {
}
