/*
 * Extends BaseServerResp with two string fields, both empty by default.
 */
package com.daldemex.ent.app.core.model

class GetAuthRandomNumberResp : BaseServerResp() {
    var randomNumber: String = ""
    var bizNumber: String = ""
}
