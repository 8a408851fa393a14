/*
 * Response holding a state string and a server time that defaults to zero.
 */
package com.daldemex.ent.app.core.model

class ServerStateResp : BaseServerResp() {
    var server_time: Long = 0
    var state: String = ""
}
