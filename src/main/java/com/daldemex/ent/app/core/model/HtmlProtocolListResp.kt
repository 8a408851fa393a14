/*
 * Extends BaseServerResp with a list of HtmlProtocolResp entries, empty by default.
 */
package com.daldemex.ent.app.core.model

class HtmlProtocolListResp : BaseServerResp() {
    var data: List<HtmlProtocolResp> = listOf()
}
