/*
 * Two format values, each with its lowercase string form.
 */
package com.daldemex.ent.app.core.model

//当前签名结果是字符串还是base64
enum class AuthFpFormat(val format: String) {
    STRING(format = "string"),
    BASE64(format = "base64"),
}
