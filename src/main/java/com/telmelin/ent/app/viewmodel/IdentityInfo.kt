/*
 * Data-binding holder for a user's name and ID number, both starting empty.
 */
package com.telmelin.ent.app.viewmodel

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class IdentityInfo : BaseObservable() {
    /**
     * 用户名
     */
    @Bindable
    var name: String = ""

    /**
     * 证件号
     */
    @Bindable
    var idCardNo: String = ""
}
