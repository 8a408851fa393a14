/*
 * Room entity that pairs an account with a server in the server_account table.
 */
package com.telmelin.ent.app.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

// 服务账号信息
@Entity(tableName = "server_account",
    primaryKeys = ["server_id", "account"],
    foreignKeys = [ForeignKey(
        entity = ServerInfo::class,
        parentColumns = arrayOf("server_id"),
        childColumns = arrayOf("server_id"),
        onDelete = ForeignKey.CASCADE,
        onUpdate = ForeignKey.CASCADE)])
/**
 * The key (server_id, account) lets one account appear under several servers, and deleting or
 * rekeying a server cascades to its rows; status true, stored as 1, marks the active pairing.
 */
data class ServerAccountMap(
    @ColumnInfo(name = "server_id") var serverId: String = "",
    @ColumnInfo(name = "account") var account: String = "",
    @ColumnInfo var status: Boolean = false,
)
