/*
 * Server response wrapping authorization event records in a list that starts empty.
 */
package com.daldemex.ent.app.core.model

class AuthorizedRecordResp : BaseServerResp() {
    var data: List<AuthorizedRecord> = ArrayList()
}
