package com.daldemex.ent.app.core.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * 基础数据库dao
 * @param R 记录类型
 */
abstract class DbDao<R : DbRecord>(
    protected val db: SQLiteDatabase,
    protected val tableName: String,
    private val primaryWhereClause: String,
    private val orderBy: String = "create_time desc"
) {
    /**
     * 添加（接受空值）
     * @param values 表列与值
     * @return 是否成功
     */
    fun insert(values: ContentValues): Boolean {
        // SQLiteDatabase.insert returns -1 on failure, such as a primary key conflict, which maps
        // to false.
        return db.insert(tableName, null, values) != -1L
    }

    /**
     * 添加（接受空值）
     * @param record 记录对象
     * @return 是否成功
     */
    fun insert(record: R): Boolean {
        return db.insert(tableName, null, record.toContentValues()) != -1L
    }

    /**
     * 删除
     * @param primaryKeys 主键限定
     * @return 是否删除成功
     */
    fun delete(vararg primaryKeys: String): Boolean {
        // primaryKeys must match the ? placeholders of primaryWhereClause in number and order.
        return db.delete(tableName, primaryWhereClause, primaryKeys) > 0
    }

    /**
     * 清空全表
     * @return 是否删除成功
     */
    fun clear(): Boolean {
        // Also returns false when the table was already empty.
        return db.delete(tableName, null, null) > 0
    }

    /**
     * 根据主键查询单条
     * @param primaryKeys 主键限定
     * @return 实例对象
     */
    fun findOne(vararg primaryKeys: String): R? {
        // No orderBy is given because only the first matching row is read.
        db.query(
            tableName,
            null,
            primaryWhereClause,
            primaryKeys,
            null,
            null,
            null
        ).use { cursor ->
            if (cursor.moveToNext()) {
                // Returning from inside use still closes the cursor.
                return extractRecord(cursor)
            }
        }
        return null
    }

    /**
     * 根据where clause查询
     * @param whereClause where SQL
     * @param whereArgs where限定
     * @return 全部结果
     */
    fun find(whereClause: String, vararg whereArgs: String): List<R> {
        val result = mutableListOf<R>()
        // Rows come sorted by orderBy, newest create_time first by default.
        db.query(
            tableName,
            null,
            whereClause,
            whereArgs,
            null,
            null,
            orderBy
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(extractRecord(cursor))
            }
        }
        return result
    }

    /**
     * 查询所有
     * @return 全部结果
     */
    fun findAll(): List<R> {
        val result = mutableListOf<R>()
        db.query(
            tableName,
            null,
            null,
            null,
            null,
            null,
            orderBy
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(extractRecord(cursor))
            }
        }
        return result
    }

    /**
     * 根据主键查询是否存在
     * @param primaryKeys 主键限定
     * @return 是否存在
     */
    fun exists(vararg primaryKeys: String): Boolean {
        // Loads the whole row just to test existence.
        return findOne(*primaryKeys) != null
    }

    /**
     * 更新（接受空值）
     * @param values 表列与值
     * @param primaryKeys 主键限定
     * @return 是否成功
     */
    fun update(values: ContentValues, vararg primaryKeys: String): Boolean {
        // Returns false when no row has these keys; update never inserts.
        return db.update(tableName, values, primaryWhereClause, primaryKeys) > 0
    }

    /**
     * 更新（接受空值）
     * @param record 记录对象
     * @param primaryKeys 主键限定
     * @return 是否成功
     */
    fun update(record: R, vararg primaryKeys: String): Boolean {
        return db.update(
            tableName,
            record.toContentValues(),
            primaryWhereClause,
            primaryKeys
        ) > 0
    }

    /**
     * 替换/添加值（接受空值）
     * @param values 表列与值
     * @return 是否成功
     */
    fun replace(values: ContentValues): Boolean {
        // SQLite replace deletes a conflicting row and inserts a new one, so omitted columns and
        // create_time go back to their defaults.
        return db.replace(tableName, null, values) != -1L
    }

    /**
     * 替换/添加值（接受空值）
     * @param record 记录对象
     * @return 是否成功
     */
    fun replace(record: R): Boolean {
        return db.replace(tableName, null, record.toContentValues()) != -1L
    }

    /**
     * Maps the cursor's current row and is called once per row, so it must not move the cursor.
     */
    protected abstract fun extractRecord(cursor: Cursor): R
}
