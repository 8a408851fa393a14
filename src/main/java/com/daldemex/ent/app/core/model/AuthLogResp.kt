/*
 * Server response carrying one authorization log entry. It inherits errorCode, msg and checkSig
 * from BaseServerResp, and toAuthLog turns the entry into an AuthLog.
 */
package com.daldemex.ent.app.core.model

class AuthLogResp : BaseServerResp() {
    /**
     * Both times start at 0L, and every String field starts empty rather than null, so toAuthLog
     * never copies a null into AuthLog.
     */
    var authTime: Long = 0L

    var createTime: Long = 0L

    var authId: String = ""

    var userId: String = ""

    var actionType: String = ""

    var clientOS: String = ""

    var clientName: String = ""

    var clientIP: String = ""

    var entName: String = ""

    var authCode: String = ""

    var authFp: String = ""

    var sysName: String = ""

    var deviceName: String = ""

    var authInfo: String = ""

    var authParams: String = ""

    var authType: String = ""

    /**
     * Copies all sixteen log fields one by one into a new AuthLog. The inherited errorCode, msg
     * and checkSig are not copied, so a field added to this class must also be added to this list.
     */
    fun toAuthLog(): AuthLog {
        return AuthLog().apply {
            this.authId = this@AuthLogResp.authId
            this.userId = this@AuthLogResp.userId
            this.actionType = this@AuthLogResp.actionType
            this.clientOS = this@AuthLogResp.clientOS
            this.clientName = this@AuthLogResp.clientName
            this.clientIP = this@AuthLogResp.clientIP
            this.entName = this@AuthLogResp.entName
            this.createTime = this@AuthLogResp.createTime
            this.authTime = this@AuthLogResp.authTime
            this.authCode = this@AuthLogResp.authCode
            this.authFp = this@AuthLogResp.authFp
            this.sysName = this@AuthLogResp.sysName
            this.deviceName = this@AuthLogResp.deviceName
            this.authInfo = this@AuthLogResp.authInfo
            this.authParams = this@AuthLogResp.authParams
            this.authType = this@AuthLogResp.authType
        }
    }
}
