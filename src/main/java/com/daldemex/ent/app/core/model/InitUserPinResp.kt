/*
 * Extends BaseServerResp with a single sig string, empty by default.
 */
package com.daldemex.ent.app.core.model

class InitUserPinResp : BaseServerResp() {
    var sig: String = ""
}
