/*
 * String keys whose values equal the property names of UserAssociatedInfo.
 */
package com.daldemex.ent.app.core.model

object UserAssociatedInfoKey {
    const val NAME = "name"
    const val PHONE = "phone"
    const val EMAIL = "email"
    const val ID_CARD = "idcard"
}
