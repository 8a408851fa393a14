/*
 * Generic Room DAO base for entity DAOs. Every write suspends, so calls run from coroutines.
 * Inserts replace a conflicting row, and the array and list forms write many rows in one call.
 */
package com.telmelin.ent.base.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Dao
interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSome(entity: Array<T>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertList(list: List<T>)

    /**
     * On update, REPLACE resolves a unique-constraint conflict by replacing the clashing row. An
     * entity with no matching primary key changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(entity: T)

    @Delete
    suspend fun delete(entity: T)

    @Delete
    suspend fun deleteSome(entity: Array<T>)

    @Delete
    suspend fun deleteList(list: List<T>)

}
