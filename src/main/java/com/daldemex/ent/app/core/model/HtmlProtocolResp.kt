/*
 * Plain holder for one protocol entry: six string fields plus an isChecked flag that starts false.
 */
package com.daldemex.ent.app.core.model

class HtmlProtocolResp {
    var protocolName: String = ""

    var scenario: String = ""

    var version: String = ""

    var notBefore: String = ""

    var htmData: String = ""

    var sha256: String = ""

    var isChecked: Boolean = false
}
