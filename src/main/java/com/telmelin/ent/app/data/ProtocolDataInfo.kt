/*
 * Mutable holder for a protocol hash, ID card number and timestamp, empty by default.
 */
package com.telmelin.ent.app.data

data class ProtocolDataInfo(
    var protocolHashSha256: String = "",
    var idcardNumber: String = "",
    var timestamp: String = ""
)
