/*
 * Common base for server responses: successful is true only when errorCode is 0, and unsuccessful
 * is its exact negation.
 */
package com.daldemex.ent.app.core.model

open class BaseServerResp {
    var errorCode: Int = CoreErrorCode.UNKNOWN_ERROR

    var msg: String = ""

    var checkSig: String = ""

    val successful: Boolean get() = errorCode == 0

    val unsuccessful: Boolean get() = errorCode != 0
}
