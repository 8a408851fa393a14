/*
 * Parcelable Room entity for one server: an id that is a random UUID unless one is given, an
 * alias, a URL and an active flag.
 */
package com.telmelin.ent.app.data.db

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.telmelin.ent.app.viewmodel.ServerUrl
import kotlinx.parcelize.Parcelize
import java.util.UUID

// 服务基础信息
@Parcelize
@Entity(tableName = "server_data")
data class ServerInfo(
    @PrimaryKey @ColumnInfo(name = "server_id") val id: String = UUID.randomUUID().toString(),
    @ColumnInfo var alias: String = "",
    @ColumnInfo var url: String = "",
    @ColumnInfo var status: Boolean = false
): Parcelable {

    companion object {

        /**
         * Builds an entry from a ServerUrl, taking its name as the alias and toUrl() as the url;
         * it is active by default and gets a fresh id on each call unless one is passed.
         */
        fun parse(serverUrl: ServerUrl, id: String = UUID.randomUUID().toString(), status: Boolean = true): ServerInfo {
            return ServerInfo(id, "", "", status).apply {
                this.alias = serverUrl.name
                this.url = serverUrl.toUrl()
            }
        }

    }

}
