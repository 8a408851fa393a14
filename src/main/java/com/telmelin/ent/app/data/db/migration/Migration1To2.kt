/*
 * Upgrades the Room schema from version 1 to 2 by creating the server_data and server_account
 * tables and moving the stored server URL and account out of app_data into them. It then rewrites
 * account references in a database opened through CoreDbHelper and renames seal image files.
 * createServerTable returns the migrated pairing, and both later steps do nothing when that is
 * null, which happens when no account was stored. Errors in the account rewrite are caught and
 * logged.
 */
package com.telmelin.ent.app.data.db.migration

import android.content.Context
import android.database.Cursor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.daldemex.ent.app.core.db.CoreDbHelper
import com.daldemex.ent.app.core.util.Loggy
import com.telmelin.ent.app.config.MetaDataKey
import com.telmelin.ent.app.data.db.AppDataKey
import com.telmelin.ent.app.data.db.ServerAccountMap
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.viewmodel.ServerUrl
import com.telmelin.ent.base.ext.getAppMetaData
import java.io.File

class Migration1To2(val context: Context): Migration(1, 2) {

    companion object {
        const val defaultServerName = "SZCA_CERT_SERVER"
    }

    override fun migrate(db: SupportSQLiteDatabase) {

        // Must run first, since it creates the tables and returns the pairing that the next two
        // steps need.
        var actSerMapBean = createServerTable(db)
        try {
            updateTableAccount(actSerMapBean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Still runs when the account rewrite failed, because that failure is caught above.
        renameSealFile(actSerMapBean)
    }

    private fun createServerTable(db: SupportSQLiteDatabase): ServerAccountMap? {
        // 创建 server_data 表
        db.execSQL("CREATE TABLE IF NOT EXISTS `server_data` " +
                "(`server_id` TEXT NOT NULL, `alias` TEXT NOT NULL, `url` TEXT NOT NULL, " +
                "`status` INTEGER NOT NULL, PRIMARY KEY(`server_id`))")

        // 创建 server_account 表
        db.execSQL("CREATE TABLE IF NOT EXISTS `server_account` " +
                "(`server_id` TEXT NOT NULL, `account` TEXT NOT NULL, `status` INTEGER NOT NULL, " +
                "PRIMARY KEY(`server_id`, `account`), " +
                "FOREIGN KEY(`server_id`) REFERENCES `server_data`(`server_id`) ON UPDATE CASCADE ON DELETE CASCADE )")

        // Reads the stored base URL before its row is deleted below.
        val query = "select * from app_data where `key` = '%s'".format(AppDataKey.SERVER_BASE_URL)
        val cursor = db.query(query)
        // Falls back to the app meta-data value when app_data holds no such row.
        var serverUrl = getAppDataValue(cursor) ?: context.getAppMetaData(MetaDataKey.SERVER_BASE_URL)
        // A URL containing this host fragment is replaced whole by a fixed address that has an
        // explicit port and path.
        if (serverUrl.contains("msec.telmelin.com/")) {
            serverUrl = "https://msec.telmelin.com:443/ent-app-api/"
        }
        // The id is always defaultServerName, so every pairing and renamed file below refers to
        // it; the alias is the host parsed from the URL.
        val serverInfo = ServerInfo(defaultServerName, ServerUrl.parse(serverUrl).host, serverUrl, true)
        db.execSQL("insert into server_data(server_id,alias,url,status) values(?,?,?,1)",
                arrayOf<Any?>(serverInfo.id, serverInfo.alias, serverInfo.url))
        // From here on the URL is stored only in server_data.
        val deleteServerUrlSql = "delete from app_data where `key` = '%s'".format(AppDataKey.SERVER_BASE_URL)
        db.execSQL(deleteServerUrlSql)

        // 迁移用户账号
        val selectSql = "select * from app_data where `key` = '%s'".format(AppDataKey.ACCOUNT)
        val loginCursor = db.query(selectSql)

        val account = getAppDataValue(loginCursor)
        // A missing or blank account yields null, which makes both later steps skip.
        if (!account.isNullOrBlank()) {
            val serActMapBean = ServerAccountMap(
                serverInfo.id,
                account,
                status = true
            )
            val insertSql = "insert into server_account(server_id,account,status) values(?,?,1)"
            db.execSQL(insertSql, arrayOf<Any?>(serActMapBean.serverId, serActMapBean.account))

            // 删除账号记录
            val deleteSql = "delete from app_data where `key` = '%s'".format(AppDataKey.ACCOUNT)
            db.execSQL(deleteSql)
            return serActMapBean
        }
        return null
    }

    // 获取app_data的值
    private fun getAppDataValue(cursor: Cursor): String? {
        // Returns null when the cursor is empty; the cursor is closed before returning.
        var account: String? = null
        // Only the first matching row is read.
        if (cursor.moveToFirst()) {
            account = cursor.getString(cursor.getColumnIndex("value"))
        }
        cursor.close()

        return account
    }

    /**
     * 修改数据表的账号和服务ID
     */
    private fun updateTableAccount(actSerMapBean: ServerAccountMap?) {
        if (actSerMapBean == null) return
        // Opens a database through CoreDbHelper instead of the migrating db, so its updates commit
        // on their own.
        val db = CoreDbHelper(context).writableDatabase
        // The new value puts the server id in front of the account, so account abc becomes
        // SZCA_CERT_SERVER|abc, and it is written to every row of the four tables.
        val oldAccount = actSerMapBean.account

        // 新的账号：服务ID|账号
        val newAccount = "" + actSerMapBean.serverId + "|" + oldAccount
        try {
            db.beginTransaction()
            // 修改印章的账号信息
            db.execSQL("update seal set account = ?", arrayOf<Any?>(newAccount))
            // 修改用户基础信息的账号信息
            db.execSQL("update user set account = ?", arrayOf<Any?>(newAccount))
            // 修改用户证书的账号信息
            db.execSQL("update user_cert set account = ?", arrayOf<Any?>(newAccount))
            // 修改用户配置的账号信息
            db.execSQL("update user_config set account = ?", arrayOf<Any?>(newAccount))
            // 删除所有的应用配置
            db.execSQL("delete from app_config")
            // Without this call endTransaction rolls back, so an exception in any statement leaves
            // all four tables and app_config unchanged.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Loggy.e("$e")
        } finally {
            db.endTransaction()
        }
        db.close()
    }


    /**
     * 修改印章的图片路径
     */
    private fun renameSealFile(serActMapBean: ServerAccountMap?) {
        if (serActMapBean == null) {
            return
        }

        val db = CoreDbHelper(context).writableDatabase
        try {
            val cursor = db.rawQuery("select * from seal", null)
            // Walks every seal row and skips rows whose seal_id is blank.
            while (cursor.moveToNext()) {
                val sealId = cursor.getString(cursor.getColumnIndex("seal_id"))
                if (!sealId.isNullOrBlank()) {
                    // Files are named account-sealId inside filesDir; for account abc and seal 7,
                    // abc-7 is renamed to SZCA_CERT_SERVER-abc-7.
                    val oldFile = File("${context.filesDir}${File.separator}${serActMapBean.account}-$sealId")
                    if (oldFile.exists()) {
                        val newFile = File("${context.filesDir}${File.separator}${serActMapBean.serverId}-${serActMapBean.account}-$sealId")
                        oldFile.renameTo(newFile)
                    }
                }
            }
            cursor.close()
        } catch (e: Exception) {
            Loggy.e("$e")
        }
        db.close()
    }

}
