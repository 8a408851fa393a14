/*
 * One authorization event with a numeric type, its text form, a name and a time string.
 */
package com.daldemex.ent.app.core.model

data class AuthorizedRecord(
    var eventType: Int = 0,
    // 用户名字
    var name: String = "",
    var eventTypeText: String = "",
    // 时间
    var createTime: String = ""
)
