package com.telmelin.ent.app.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One app setting, by key (see AppDataKey).
 */
@Entity(tableName = "app_data")
data class AppData(
    @PrimaryKey @ColumnInfo(name = "key") var key: String = "",
    @ColumnInfo(name = "value") var value: String? = null
)
