/*
 * Extends BaseServerResp with a string-to-string map that starts empty.
 */
package com.daldemex.ent.app.core.model

class GetUserConfigResp : BaseServerResp() {
    var data: Map<String, String> = mapOf()
}
