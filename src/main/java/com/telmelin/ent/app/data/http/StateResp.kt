/*
 * Holds the state response parsed by Gson, with the server_time key mapped to serverTime.
 */
package com.telmelin.ent.app.data.http

import com.google.gson.annotations.SerializedName

data class StateResp(
    var errorCode: Int = 0,
    var state: String = "",
    @SerializedName("server_time")
    var serverTime: Long = 0
)
