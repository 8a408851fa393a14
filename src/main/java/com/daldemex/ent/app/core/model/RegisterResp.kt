/*
 * Extends BaseServerResp with an Int id and five strings, defaulting to 0 and empty.
 */
package com.daldemex.ent.app.core.model

class RegisterResp : BaseServerResp() {
    var id: Int = 0
    var loginName: String = ""
    var name: String = ""
    var phone: String = ""
    var sig: String = ""
    var userId: String = ""
}
