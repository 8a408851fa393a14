/*
 * Extends BaseServerResp with two string fields, both empty by default.
 */
package com.daldemex.ent.app.core.model

class GetSealDataResp : BaseServerResp() {
    var sealData: String = ""
    var minType: String = ""
}
