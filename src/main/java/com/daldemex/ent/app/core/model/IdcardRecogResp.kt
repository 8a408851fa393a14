/*
 * Extends BaseServerResp with six ID-card strings and a length check on number.
 */
package com.daldemex.ent.app.core.model

class IdcardRecogResp : BaseServerResp() {
    var name: String = ""
    var number: String = ""
    var address: String = ""
    var birthday: String = ""
    var gender: String = ""
    var race: String = ""
    /**
     * Only the length is tested, so any 15- or 18-character string passes, for example 18 spaces.
     */
    val numberIsLegal: Boolean get() = number.length == 15 || number.length == 18
}
