/*
 * Device identity kinds carrying no explicit codes, only names and ordinals.
 */
package com.daldemex.ent.cnative.constant

enum class IdentityType {
    NORMAL,

    //IMEI标识
    IMEI,

    //Wi-Fi标识
    WIFI
}
