package com.daldemex.ent.app.core.db

import android.content.ContentValues

/**
 * 数据库记录简单数据封装的基类
 */
interface DbRecord {
    /**
     * 转换为待插入数据
     * @return 待插入数据
     */
    fun toContentValues(): ContentValues
}
