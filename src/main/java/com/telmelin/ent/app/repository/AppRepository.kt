/*
 * Keeps app settings plus the chosen server and account, combining local DAO records with calls to
 * AppCoreApi. Plain reads go straight to appCoreApi or to synchronous DAO lookups. Writes are
 * suspend functions that update the DAOs, and calls that change server-side state are wrapped in
 * callAppCoreApi from BaseRepository. Switching server or account first clears the current flag on
 * every stored entry and then writes the new one, so the newly written entry is the one marked
 * current.
 */
package com.telmelin.ent.app.repository

import android.content.Context
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.daldemex.ent.app.core.model.ServerConfig
import com.telmelin.ent.app.data.db.AppData
import com.telmelin.ent.app.data.db.AppDataDao
import com.telmelin.ent.app.data.db.AppDataKey
import com.telmelin.ent.app.data.db.SerActMapDao
import com.telmelin.ent.app.data.db.ServerAccountMap
import com.telmelin.ent.app.data.db.ServerDataDao
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.viewmodel.ServerUrl
import org.koin.java.KoinJavaComponent.inject

class AppRepository(appCoreApi: AppCoreApi) : BaseRepository(appCoreApi) {
    /**
     * Each dependency is resolved lazily from the global Koin container on first access, so Koin
     * must be started before any member of this repository is used.
     */
    private val context by inject<Context>(Context::class.java)
    private val appDataDao by inject<AppDataDao>(AppDataDao::class.java)
    private val serActMapDao by inject<SerActMapDao>(SerActMapDao::class.java)
    private val serverDataDao by inject<ServerDataDao>(ServerDataDao::class.java)

    // 是否同意隐私政策
    fun getPrivacyAgreement(): Boolean {
        val appData = appDataDao.getAppDataAtOnce(AppDataKey.PRIVACY_AGREEMENT)
        // A missing record gives null, which toBoolean reads as false, so an unset agreement
        // counts as not agreed.
        return appData?.value.toBoolean()
    }

    suspend fun setPrivacyAgreement(agreement: Boolean) {
        appDataDao.insert(AppData(AppDataKey.PRIVACY_AGREEMENT, agreement.toString()))
    }

    // 获取服务器ID
    fun getServerID(): String = appCoreApi.getServerID()

    fun getServerUrlAddress(): String {
        return appCoreApi.getServerInfo().url
    }

    // 获取服务器地址
    fun getServerUrl(): ServerUrl {
        return appCoreApi.getServerUrl()
    }

    fun getAllServer(): List<ServerInfo> {
        return appCoreApi.getAllServer()
    }

    suspend fun setServerUrl(serverUrl: ServerUrl) {
        val urlString = serverUrl.toUrl()
        // A null result means this URL is not stored yet, which decides below between inserting a
        // new row and updating the existing one.
        val serverInfo = appCoreApi.getServerInfo(urlString)

        // 将所有服务器状态清空
        serverDataDao.stopAllServer()

        // A new URL is inserted already marked active, with serverUrl.name as its alias; a known
        // URL is rebuilt from serverUrl, keeping its stored id so the update hits the same row.
        if (serverInfo == null) {
            serverDataDao.insert(ServerInfo(url = urlString, alias = serverUrl.name, status = true))
        } else {
            serverDataDao.update(ServerInfo.parse(serverUrl, serverInfo.id))
        }
        // The core API is switched only after the local server records are written.
        callAppCoreApi {
            it.changeServerUrl(urlString)
        }
    }

    suspend fun delServerUrl(serverInfo: ServerInfo) {
        serverDataDao.delete(serverInfo)
    }

    // 获取默认服务器
    fun getDefaultServerUrl(): ServerUrl {
        return appCoreApi.getDefaultServerUrl()
    }

    // 获取服务器的最后一次登录的账户
    fun getAccount(ignoreNull: Boolean = false): String {
        return appCoreApi.getServerAccount(ignoreNull)
    }

    suspend fun setAccount(account: String) {
        val serverInfo = appCoreApi.getServerInfo()
        // 清空上次最后一次登录状态
        serActMapDao.stopAllAccount(serverInfo.id)
        // stopAllAccount has just cleared the flag for every account of this server, so this row,
        // inserted with true, becomes its last-used account.
        serActMapDao.insert(ServerAccountMap(serverInfo.id, account, true))
    }

    // 获取签章画笔大小
    fun getSealPenSize(): Int {
        val appData = appDataDao.getAppDataAtOnce(AppDataKey.SEAL_PEN_SIZE)
        // A missing record falls back to 5, and a stored "12" gives 12; a stored value that is not
        // an integer makes parseInt throw NumberFormatException.
        return appData?.value?.run { Integer.parseInt(this) } ?: 5
    }

    // 设置签章画笔大小
    suspend fun setSealPenSize(size: Int) {
        appDataDao.insert(AppData(AppDataKey.SEAL_PEN_SIZE, size.toString()))
    }

    suspend fun checkServerState(url: String) = callAppCoreApi {
        it.checkServerState(url)
    }

    suspend fun getServerConfig() = callAppCoreApi {
        it.getServerConfig()
    }

    /**
     * Returns false when a step throws; the steps after it are then skipped.
     */
    suspend fun deleteAccount(account: String): Boolean {
        try {
            callAppCoreApi {
                it.deleteUser(account)
                it.resetServerState()
            }

            // 删除本地账户
            val serAccMap = ServerAccountMap(appCoreApi.getServerID(), account)
            // The key is rebuilt from the current server id and the account name.
            serActMapDao.delete(serAccMap)

            // 删除服务器地址
            try {
                // A failure while finding or deleting the server entry is swallowed here, so the
                // method still returns true once the remote deletion and local account removal
                // have succeeded.
                val serverInfo = appCoreApi.getExistServerInfo()
                delServerUrl(serverInfo)
            } catch (e: Throwable) {
            }
        } catch (e: Throwable) {
            return false
        }
        return true
    }

    suspend fun getHtmlProtocolData(): List<HtmlProtocolResp> {
        return callAppCoreApi {
            it.getHtmlProtocolData()
        }
    }
}
