/*
 * Holds user name, phone, email and idcard strings, each defaulting to empty.
 */
package com.daldemex.ent.app.core.model

class UserAssociatedInfo {
    var name: String = ""
    var phone: String = ""
    var email: String = ""
    var idcard: String = ""
}
