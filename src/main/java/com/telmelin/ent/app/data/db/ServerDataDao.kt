/*
 * Room access to server_data: list every server, find the active one or one by URL, insert,
 * update, and clear every active flag.
 */
package com.telmelin.ent.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.telmelin.ent.base.data.BaseDao

@Dao
interface ServerDataDao: BaseDao<ServerInfo> {

    @Query("SELECT * FROM server_data")
    fun getAllServerInfo(): List<ServerInfo>

    /**
     * The active server, or null when none is active.
     */
    @Query("SELECT * FROM server_data WHERE status != 0")
    fun getServerUrl(): ServerInfo?

    @Query("SELECT * FROM server_data WHERE url = :url")
    fun getServerUrl(url: String): ServerInfo?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertServer(entity: ServerInfo)

    /**
     * Rows are matched by the primary key server_id, so the id itself cannot be changed through
     * this call.
     */
    @Update
    fun updateServer(entity: ServerInfo)

    /**
     * After this runs, getServerUrl() returns null until a row is marked active again.
     */
    @Query("UPDATE server_data SET status = 0")
    suspend fun stopAllServer()

}
