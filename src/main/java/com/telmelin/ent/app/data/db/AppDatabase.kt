/*
 * Declares the Room database at version 2 over the app data, server and server-account tables, and
 * builds it with an optional callback and the 1-to-2 migration.
 */
package com.telmelin.ent.app.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.telmelin.ent.app.data.db.migration.Migration1To2
import com.telmelin.ent.base.data.CacheDao

@Database(
    entities = [AppData::class, ServerInfo::class, ServerAccountMap::class],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase: RoomDatabase() {
    abstract fun appDataDao(): AppDataDao
    abstract fun cacheDao(): CacheDao
    abstract fun serverDataDao(): ServerDataDao
    abstract fun serActMapDao(): SerActMapDao

    companion object {
        private const val DATABASE_NAME = "szca_entpro_app_db"

        fun buildDatabase(context: Context, callback: RoomDatabase.Callback? = null): AppDatabase {
            val builder = Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
            if (callback != null) {
                builder.addCallback(callback)
            }
            // Lets the DAOs' non-suspend queries run on the main thread without Room throwing.
            builder.allowMainThreadQueries()
            // Needed to open an existing version-1 file, because Room fails on open when it has no
            // migration for that step.
            builder.addMigrations(Migration1To2(context))
            return builder.build()
        }

    }
}
