/*
 * Holds configuration values from the server on top of BaseServerResp. A new instance starts with
 * false, zero, empty strings or an empty list, except syncSignPass, which starts true, and
 * authCodeSendType, which starts as the email receiver string.
 */
package com.daldemex.ent.app.core.model

class AppConfigResp : BaseServerResp() {
    var mode = ""

    //是否开启应用使能，默认是通过应用使能
    val encryptionEnabled = false

    val certRankEnabled = false

    //证书等级
    val certRankLevel = ""

    //证书续期剩余天数
    var certRenewDays = 0

    var certRenewV = false
    var apiHashCount = 0
    var regAuthType = ""
    /**
     * The default is taken from the enum, so it always matches a value that
     * AuthCodeReceiver.getAuthCodeReceiver recognizes.
     */
    var authCodeSendType: String = AuthCodeReceiver.EMAIL.receiver
    var caAsymKeySize = 0
    var caAsymAlgo = ""
    var caHashAlgo = ""
    var caSymKeySize = 0
    var caSymAlgo = ""
    var authOtherTimeOptions = ""

    val authProtocolPrdCode = ""
    var caSupportGenCertMethods: List<String> = listOf()
    var ipHeaderKey = ""

    //是否开启授权其他人操作
    var authorizeOthers = false

    //是否开启免授权操作
    var autoAuthInWhile = false

    //是否开启双证
    var useDoubleCert: Boolean = false

    //通信主题模版
    var subjectTpl = ""

    //接口签名内容是否包括密码
    var syncSignPass: Boolean = true
}
