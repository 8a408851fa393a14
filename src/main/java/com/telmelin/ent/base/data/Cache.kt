/*
 * Room entity that holds one string value per unique key, plus an integer format tag.
 */
package com.telmelin.ent.base.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Cache(
    @PrimaryKey
    var key: String,
    var value: String,
    var format: Int = CacheFormat.TEXT.ordinal // 参考 CacheFormat 保存存储的内容的格式(仅作记录)
)
