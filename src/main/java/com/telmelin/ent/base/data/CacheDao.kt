/*
 * Room DAO for the Cache table. It adds lookup, listing and clearing to the inherited writes.
 */
package com.telmelin.ent.base.data

import androidx.room.Dao
import androidx.room.Query

@Dao
interface CacheDao : BaseDao<Cache> {

    /**
     * key is backquoted because KEY is an SQL keyword. Returns null when no row matches.
     */
    @Query("SELECT * FROM cache WHERE `key` =:key")
    suspend fun getCache(key: String): Cache?

    @Query("SELECT * FROM cache")
    suspend fun getAll(): List<Cache>?

    @Query("DELETE FROM cache")
    suspend fun deleteAll()
}
