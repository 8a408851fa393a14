/*
 * Opens the core SQLite database, named app_core_db at version 2 by default, and builds its five
 * tables. SQLiteOpenHelper calls onCreate when no database exists yet and onUpgrade when the
 * stored version is below dbVersion. Every table gets the shared create_time and update_time
 * columns, and DbDao lists rows by create_time descending.
 */
package com.daldemex.ent.app.core.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

private const val DROP_TABLE_SQL = "drop table if exists %s"
/**
 * These column definitions are spliced into each CREATE statement; SQLite fills the current UTC
 * time only when an insert leaves the column out.
 */
private const val CREATE_TIME_SQL = "create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP"
private const val UPDATE_TIME_SQL = "update_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP"

class CoreDbHelper(
    context: Context,
    dbName: String = "app_core_db",
    dbVersion: Int = 2
) : SQLiteOpenHelper(context, dbName, null, dbVersion) {
    override fun onCreate(db: SQLiteDatabase) {
        createDb(db)
    }

    /**
     * A database created at version 2 already has owner from createDb, so the oldVersion check
     * keeps the ALTER from adding it twice.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE user_cert ADD COLUMN owner TEXT DEFAULT ''")
        }
    }

    private fun destroyDb(db: SQLiteDatabase) {
        db.execSQL(String.format(DROP_TABLE_SQL, "user"))
        db.execSQL(String.format(DROP_TABLE_SQL, "user_cert"))
        db.execSQL(String.format(DROP_TABLE_SQL, "user_config"))
        db.execSQL(String.format(DROP_TABLE_SQL, "seal"))
        db.execSQL(String.format(DROP_TABLE_SQL, "app_config"))
    }

    /**
     * Each primary key here matches the placeholders of its DAO's primaryWhereClause, in the same
     * order, so findOne, update and delete hit at most one row.
     */
    private fun createDb(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE user(\n" +
                    "    account VARCHAR(50) PRIMARY KEY,\n" +
                    "    $CREATE_TIME_SQL,\n" +
                    "    $UPDATE_TIME_SQL\n" +
                    ");"
        )
        db.execSQL(
            "CREATE TABLE user_cert(\n" +
                    "    account VARCHAR(50) PRIMARY KEY,\n" +
                    "    cert_algo TINYINT NOT NULL DEFAULT 1,\n" +
                    "    double_cert TINYINT NOT NULL DEFAULT 0,\n" +
                    "    synergy_cert TINYINT NOT NULL DEFAULT 0,\n" +
                    "    owner VARCHAR(200) DEFAULT '',\n" +
                    "    $CREATE_TIME_SQL,\n" +
                    "    $UPDATE_TIME_SQL\n" +
                    ");"
        )
        // The same config_key may appear once per account.
        db.execSQL(
            "CREATE TABLE user_config(\n" +
                    "    account VARCHAR(50) NOT NULL,\n" +
                    "    config_key VARCHAR(100) NOT NULL,\n" +
                    "    config_value VARCHAR(200) NULL,\n" +
                    "    $CREATE_TIME_SQL,\n" +
                    "    $UPDATE_TIME_SQL,\n" +
                    "    PRIMARY KEY(account, config_key)\n" +
                    ");"
        )
        // mime_type holds the code that SealRecord always writes.
        db.execSQL(
            "CREATE TABLE seal(\n" +
                    "    account VARCHAR(50) NOT NULL,\n" +
                    "    seal_id VARCHAR(50) NOT NULL,\n" +
                    "    mime_type TINYINT NOT NULL DEFAULT 0,\n" +
                    "    $CREATE_TIME_SQL,\n" +
                    "    $UPDATE_TIME_SQL,\n" +
                    "    PRIMARY KEY(account, seal_id)\n" +
                    ");"
        )
        // Settings here are keyed only by config_key, with no account column.
        db.execSQL(
            "CREATE TABLE app_config(\n" +
                    "    config_key VARCHAR(100) PRIMARY KEY,\n" +
                    "    config_value VARCHAR(200) NULL,\n" +
                    "    $CREATE_TIME_SQL,\n" +
                    "    $UPDATE_TIME_SQL\n" +
                    ");"
        )
    }
}
