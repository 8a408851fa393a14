package com.telmelin.ent.app.data.db

import androidx.room.Dao
import androidx.room.Query
import com.telmelin.ent.base.data.BaseDao

@Dao
interface SerActMapDao: BaseDao<ServerAccountMap> {

    @Query("SELECT * FROM server_account")
    fun getSerActMap(): ServerAccountMap?

    @Query("UPDATE server_account SET status=0 WHERE server_id=:serverId")
    suspend fun stopAllAccount(serverId: String)

    /**
     * status 1 marks the active account; stopAllAccount resets it to 0 for one server. Null when no
     * account is active.
     */
    @Query("SELECT account FROM server_account WHERE status=1")
    fun getAccount(): String?
}
