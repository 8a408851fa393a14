/*
 * Server response wrapping a list of authorized users that starts empty.
 */
package com.daldemex.ent.app.core.model

class AuthorizedListResp : BaseServerResp() {
    var data: List<AuthorizedUser> = ArrayList()
}
