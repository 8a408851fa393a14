/*
 * Talks to a named server over HTTP: it checks the server's state, fetches a temporary app key,
 * and reads the latest app version. Requests go through the inherited post and parseServerResp
 * helpers, which also take the server name. checkServerState stores the local-minus-server clock
 * offset in app config under that server name, and getServerTimestamp reads it back, so timestamps
 * are only corrected once a state check has succeeded. genAppTempKey keeps the decoded key in the
 * companion, where every instance shares it.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import android.util.Base64
import com.daldemex.ent.app.core.model.AppVersion
import com.daldemex.ent.app.core.model.AppVersionResp
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.GenAppTempKeyResp
import com.daldemex.ent.app.core.model.ServerStateResp
import com.fasterxml.jackson.core.type.TypeReference
import com.telmelin.ent.cnative.api.ServerNativeApi
import java.util.Date

internal class ServerService(context: Context) : CoreService(context) {

    companion object {
        const val SERVICE_NAME = "server_service"
        /**
         * Lives in the companion, so all ServerService instances share it; each genAppTempKey call
         * replaces it.
         */
        var key: ByteArray = byteArrayOf()
    }

    private val appConfigService: AppConfigService by CoreServiceDelegate(AppConfigService::class)

    // 检查服务器状态
    @Throws(CoreException::class)
    internal fun checkServerState(serverName: String, url: String): Boolean {
        // The path is appended directly to url, so url must end with a slash.
        val serverResp =
            coreHttpClient.get(url = url + "v2/szca/state", timeout = 5000)
        val resp = parseServerResp(serverName, serverResp.body, object : TypeReference<ServerStateResp>() {})
        // 记录本地与服务器的时间差
        appConfigService.replaceAppConfig(serverName, "timestamp_diff", (Date().time - resp.server_time).toString())
        return true
    }

    // 获取服务器时间戳
    internal fun getServerTimestamp(serverName: String): Long {
        val item = appConfigService.getAppConfig(serverName, "timestamp_diff")
        // Example: now 2000 with stored 100 gives 1900. With no stored entry the local time is
        // returned unchanged, and a non-numeric value throws NumberFormatException.
        return Date().time - (item?.value?.toLong() ?: 0)
    }

    // 获取 appTempKey
    @Throws(CoreException::class)
    internal fun genAppTempKey(serverName: String, url: String): Boolean {
        val req = callNative4Pack("genAppTempKey") {
            ServerNativeApi.packGenAppTempKey(appContext)
        }
        val serverResp = post(url, "v2/szca/genAppTempKey", req)
        val resp =
            parseServerResp(serverName, serverResp, object : TypeReference<GenAppTempKeyResp>() {})
        // The shared key is replaced before the native save runs, so it changes even if that save
        // reports false.
        key = Base64.decode(resp.key, Base64.NO_WRAP)
        return callNative {
            ServerNativeApi.saveAppTempKey(appContext, serverName, resp.key)
        }
    }

    /** 获取最新版本信息 */
    @Throws(CoreException::class)
    internal fun getAppLatestVersion(serverName: String, url: String): AppVersion {
        // Fixed request body; it sends no per-call input.
        val req = "{\"platform\":\"android\"}".toByteArray(Charsets.UTF_8)
        val serverResp = post(url, "v2/szca/getLastAppVersion", req)
        val resp =
            parseServerResp(serverName, serverResp, object : TypeReference<AppVersionResp>() {})
        return resp.appVersion
    }

}
