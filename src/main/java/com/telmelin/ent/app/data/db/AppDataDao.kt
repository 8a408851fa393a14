/*
 * Room queries over the app_data key-value table: read every row, look one up by key, or delete
 * them all.
 */
package com.telmelin.ent.app.data.db

import androidx.room.Dao
import androidx.room.Query
import com.telmelin.ent.base.data.BaseDao

@Dao
interface AppDataDao : BaseDao<AppData> {

    @Query("SELECT * FROM app_data")
    suspend fun getAll(): List<AppData>

    /**
     * Null when no row has this key.
     */
    @Query("SELECT * FROM app_data where `key` = :key")
    suspend fun getAppData(key: String): AppData?

    @Query("SELECT * FROM app_data where `key`= :key")
    fun getAppDataAtOnce(key: String): AppData?

    @Query("DELETE FROM app_data")
    suspend fun deleteAll()

}
