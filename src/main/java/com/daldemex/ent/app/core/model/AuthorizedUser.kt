/*
 * Parcelable authorized-user entry, so it can travel in an Intent or Bundle. It holds its times as
 * strings and also holds the expiry time in milliseconds.
 */
package com.daldemex.ent.app.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthorizedUser(
    /**
     * 姓名
     */
    var name: String = "",
    var authId: String = "",
    var idcard: String = "",
    /**
     * 授权时间
     */
    var startTime: String = "",
    /**
     * 过期时间
     */
    var endTime: String = "",
    /**
     * 是否有效
     */
    var beInvalid: Boolean = false,
    /**
     * 过期时间（毫秒）
     */
    var endTimeAsMilli: Long = 0L,
    /**
     * 授权状态
     */
    var status: String = "",
) : Parcelable
