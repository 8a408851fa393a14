/*
 * Carries the server's answer to an authorization-code parse, with the same fields as AuthInfo
 * except otherId. toAuthInfo copies each field into a new AuthInfo so the result can be parceled
 * and used elsewhere.
 */
package com.daldemex.ent.app.core.model

/**
 * 授权码解析返回信息
 */
class AuthInfoResp : BaseServerResp() {
    var authId: String = "" // 授权记录ID
    var userId: String = "" // 授权人ID
    var actionType: String = "" // 记录类型
    var entName: String = "" // 授权所在企业名称
    var firstAuthTime: Long = -1 // 首次授权时间
    var createTime: Long = -1 // 授权时间
    var authCode: String = "" // 授权码
    var authFp: List<String> = emptyList() // 授权人指纹
    var sysName: String = "" // 运行环境
    var signMethod: String = "p1" // 签名方式
    var authFpFormat: String = AuthFpFormat.STRING.format // 授权指纹格式
    var authInfo: Map<String, String> = emptyMap() // 授权企业信息数据
    var authOther: List<Map<String, String>>? = emptyList() // 具体业务授权明细数据列表

    /**
     * 解析为授权信息【AuthInfo】
     */
    fun toAuthInfo(): AuthInfo {
        return AuthInfo().also {
            it.authId = authId
            it.userId = userId
            it.actionType = actionType
            it.entName = entName
            it.firstAuthTime = firstAuthTime
            it.createTime = createTime
            it.authCode = authCode
            it.authFp = authFp
            it.sysName = sysName
            it.signMethod = signMethod
            it.authFpFormat = authFpFormat
            // The response's non-null map and list types fit the nullable-value types of AuthInfo,
            // so they are assigned directly without conversion.
            it.authInfo = authInfo
            it.authOther = authOther
            // The response carries no otherId, so the result always starts with an empty one.
            it.otherId = ""
        }
    }
}
