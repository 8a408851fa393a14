/*
 * Server response subclass adding one key string, empty until filled.
 */
package com.daldemex.ent.app.core.model

class GenAppTempKeyResp : BaseServerResp() {
    // 应用密钥数据
    var key: String = ""
}
