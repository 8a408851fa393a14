package com.daldemex.ent.app.core.db

import android.database.sqlite.SQLiteDatabase

abstract class CoreDbDao<R : DbRecord>(
    db: SQLiteDatabase,
    tableName: String,
    primaryWhereClause: String
) : DbDao<R>(db, tableName, primaryWhereClause) {
    /**
     * 根据账号查询
     * @param account 账号
     * @param serverName 服务名称
     * @return 全部结果
     */
    fun findByAccount(account: String, serverName: String): List<R> {
        // The account column is matched against "serverName|account"; for example, server "s1" and
        // account "a" give "s1|a".
        return find("account = ?", "$serverName|$account")
    }

    /**
     * 清除服务下指定账号的全部数据
     * @param account 账号
     * @param serverName 服务名称
     * @return 是否成功
     */
    fun clearByAccount(account: String, serverName: String): Boolean {
        // Returns false when no row matched as well as on failure.
        return db.delete(
            tableName,
            "account = ?",
            arrayOf("$serverName|$account")
        ) > 0
    }
}
