package com.telmelin.ent.cnative.constant

/**
 * There are no explicit codes; only the names and ordinals identify these values.
 */
enum class IdentityType {
    NORMAL, //普通
    IMEI,   //唯一硬件码
    WIFI    //WIFI mac
}
