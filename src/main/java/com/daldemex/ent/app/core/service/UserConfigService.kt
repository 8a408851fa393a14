/*
 * Keeps per-user key/value settings in a local table and keeps them in step with a server. Every
 * row is addressed by a composite string "serverName|account" plus a key, and the private helpers
 * at the end build that string and call UserConfigDao. Each server-facing method packs a request
 * through UserNativeApi, posts it and parses the response, and only then writes the local row; if
 * packing, posting or parsing throws, nothing is stored. The auto-auth updaters read the stored
 * values, change one field, check the times and then hand the whole set to batchUpdateUserConfig.
 * The cert validity settings, the seal ID and the password hash are only stored and read locally.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import com.daldemex.ent.app.core.db.CoreDbHelper
import com.daldemex.ent.app.core.db.UserConfigDao
import com.daldemex.ent.app.core.db.UserConfigRecord
import com.daldemex.ent.app.core.model.AutoAuthConfig
import com.daldemex.ent.app.core.model.BaseServerResp
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.GetUserConfigResp
import com.daldemex.ent.app.core.model.UserCertValidityConfig
import com.daldemex.ent.app.core.util.Jackson
import com.fasterxml.jackson.core.type.TypeReference
import com.telmelin.ent.cnative.api.UserNativeApi
import com.telmelin.ent.cnative.constant.CertAlgo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject

class UserConfigService(context: Context, coreDbHelper: CoreDbHelper) : CoreService(context) {
    companion object {
        const val SERVICE_NAME = "user_config_service"

    }

    /**
     * Resolved through CoreServiceDelegate. It is used only for the server-level checks on
     * password sync and auto-auth support.
     */
    private val appConfigService : AppConfigService by CoreServiceDelegate(AppConfigService::class)

    /**
     * The DAO is built once per service on the writable database, and every read and write below
     * goes through it.
     */
    private val userConfigDao = UserConfigDao(coreDbHelper.writableDatabase)

    /**
     * 设置证书的相关信息和算法
     */
    internal fun setUserCertValidityConfig(account: String, serverName: String, config: UserCertValidityConfig): Boolean {
        // The calls are joined with &&, so the first failed write stops the rest. Keys written
        // before it stay stored and the result is false.
        return this.replaceUserConfig(account, serverName,  UserConfigKey.CERT_ALGO, config.certAlgo.algo) &&
                this.replaceUserConfig(account, serverName,  UserConfigKey.HASH_ALGO, config.hashAlgo) &&
                this.replaceUserConfig(account, serverName, UserConfigKey.USE_DOUBLE_CERT, config.useDoubleCert.toString()) &&
                this.replaceUserConfig(account, serverName, UserConfigKey.USE_SYNERGY_CERT, config.useSynergyCert.toString())
    }

    internal fun getUserCertValidityConfig(account: String, serverName: String): UserCertValidityConfig {
        var config = UserCertValidityConfig()
        // Each missing row falls back to a default: RSA's algo string, "sha1", false and false.
        // toBoolean() is true only for "true" in any case, so a stored "1" reads as false.
        config.certAlgo = CertAlgo.getCertAlgo(this.getUserConfig(account, serverName, UserConfigKey.CERT_ALGO)?.value ?: CertAlgo.RSA.algo)
        config.hashAlgo = this.getUserConfig(account, serverName, UserConfigKey.HASH_ALGO)?.value ?: "sha1"
        config.useDoubleCert = this.getUserConfig(account, serverName, UserConfigKey.USE_DOUBLE_CERT)?.value?.toBoolean() ?: false
        config.useSynergyCert = this.getUserConfig(account, serverName, UserConfigKey.USE_SYNERGY_CERT)?.value?.toBoolean() ?: false
        return config
    }

    /**
     * 同步用户配置
     */
    internal fun syncUserConfig(url: String, account: String, serverName: String): Boolean {
        val pack = this.callNative4Pack("syncUserConfig") {
            UserNativeApi.packGetUserConfig(this.appContext, account, serverName)
        }
        val resp = this.parseServerResp(serverName, this.post(url, "v2/szca/general/getUserConfigs", pack), object :
            TypeReference<GetUserConfigResp>() {
        }, account)
        // Each returned entry is written over the local row. Keys stored locally but absent from
        // the response are left as they are.
        resp.data.forEach {
            this.replaceUserConfig(account, serverName, it.key, it.value)
        }
        return true
    }

    /**
     * 批量更新用户配置
     */
    internal fun batchUpdateUserConfig(url: String, account: String, serverName: String, configJson: String): Boolean {
        // The parameter is shadowed so that the merged JSON can replace it for both validation and
        // packing.
        var configJson = configJson
        // With password sync on, the locally stored signPass hash is merged into the payload, so
        // it is sent to the server and stored again below. Without a stored hash none is merged.
        if (this.appConfigService.isSyncPwd(serverName)) {
            val pswHash = getUserConfig(account, serverName, UserConfigKey.USER_PSW_HASH)?.value
            val jo = JSONObject(configJson)
            pswHash?.let { jo.put(UserConfigKey.USER_PSW_HASH, it) }
            configJson = jo.toString()
        }
        // The times are checked before the batch is sent, so a bad time is neither sent nor
        // stored.
        val config = Jackson.string2Obj(configJson!!, object : TypeReference<Map<String, String>?>() {})
        val autoAuthKeys = arrayOf(UserConfigKey.AUTO_AUTH_START_TIME, UserConfigKey.AUTO_AUTH_END_TIME)
        if (config != null) {
            for ((key, value) in config) {
                if (autoAuthKeys.contains(key)) {
                    // The hour allows 0-23 with an optional leading digit, and the minute allows
                    // 0-59. For example "9:05" and "09:5" pass, "24:00" fails on the hour and
                    // "7:60" fails on the minute.
                    val pattern = "^([01]?\\d|2[0-3]):([0-5]?\\d)$"
                    val matcher = Pattern.compile(pattern).matcher(value)
                    if (!matcher.matches()) {
                        throw CoreException(CoreErrorCode.TIME_FORMAT_ERROR, "时间格式有误")
                    }
                }
            }
        }
        val pack = callNative4Pack("batchUpdateUserConfig") {
            UserNativeApi.packBatchUpdateUserConfig(this.appContext, account, serverName, configJson)
        }
        this.parseServerResp(serverName, this.post(url, "v2/szca/general/batchUpdateUserConfig", pack), object :
            TypeReference<BaseServerResp>() {}, account)
        // Values come from the parsed map, so a merged password hash is stored too. This runs only
        // after the post and parse return.
        config?.forEach { (key, value) -> this.replaceUserConfig(account, serverName, key, value) }
        return true
    }

    /**
     * 更新用户配置
     */
    @Synchronized
    internal fun updateUserConfig(url: String, account: String, serverName: String, key: String, value: String): Boolean {
        // @Synchronized holds the instance lock across packing, posting and the local write; no
        // other method in this class takes it. Unlike the other packers, a null pack here is
        // turned into NATIVE_PACK_ERROR.
        val pack = this.callNative4Pack("updateUserConfig") {
            val pack = UserNativeApi.packUpdateUserConfig(this.appContext, account, serverName, key, value)
                ?: throw CoreException(
                    CoreErrorCode.NATIVE_PACK_ERROR,
                    String.format("%s打包数据出错", "updateUserConfig")
                )
            pack
        }
        val resp = this.parseServerResp(serverName, this.post(url, "v2/szca/general/updateUserConfig", pack), object :
            TypeReference<BaseServerResp>() {}, account)
        // A nonzero errorCode returns false without touching the local row, and && skips the
        // write.
        return resp.errorCode == 0 && this.replaceUserConfig(account, serverName, key, value)
    }

    /**
     * 删除用户配置
     */
    internal fun deleteUserConfig(url: String, account: String, serverName: String, key: String): Boolean {
        // Existence is checked only in the local table, so a key known only to the server is
        // rejected before any request is made.
        if (!this.userConfigExists(account, serverName, key)) {
            throw CoreException(CoreErrorCode.USER_CONFIG_NOT_FOUND, "用户配置不存在")
        }
        val pack = this.callNative4Pack("deleteUserConfig") {
            UserNativeApi.packDeleteUserConfig(this.appContext, account, serverName, key)
        }
        this.parseServerResp(serverName, this.post(url, "v2/szca/general/deleteUserConfig", pack), object :
            TypeReference<BaseServerResp>() {}, account)
        // Resolves to the private three-argument overload, which removes only the local row.
        return this.deleteUserConfig(account, serverName, key)
    }

    /**
     * 只获取自动授权的状态
     */
    internal fun getAutoAuthStatus(account: String, serverName: String): Boolean {
        // A missing row counts as disabled.
        return this.getUserConfig(account, serverName, UserConfigKey.AUTO_AUTH_STATUS)?.value?.toBoolean() ?: false
    }

    /**
     * 获取用户的授权配置
     */
    internal fun getAutoAuthConfig(account: String, serverName: String): AutoAuthConfig {
        val autoAuthConfig = AutoAuthConfig()
        // serverStatus comes from app config rather than user rows. Status, startTime and endTime
        // keep AutoAuthConfig's own defaults when their rows are missing.
        autoAuthConfig.serverStatus = this.appConfigService.getServerAuthAuthStatus(serverName)
        this.getUserConfig(account, serverName, UserConfigKey.AUTO_AUTH_STATUS)?.let {
            autoAuthConfig.status = it.value.toBoolean()
        } 
        
        this.getUserConfig(account, serverName, UserConfigKey.AUTO_AUTH_START_TIME)?.let {
            autoAuthConfig.startTime = it.value
        }

        this.getUserConfig(account, serverName, UserConfigKey.AUTO_AUTH_END_TIME)?.let {
            autoAuthConfig.endTime = it.value
        }
        return autoAuthConfig
    }

    /**
     * 批量更新授权配置
     */
    internal fun updateAutoAuthConfig(url: String, account: String, serverName: String, config: AutoAuthConfig): Boolean {
        // Rejected before any time handling, so unsupported servers never reach the batch call.
        if (!this.appConfigService.getServerAuthAuthStatus(serverName)) {
            throw CoreException(CoreErrorCode.AUTO_AUTH_NOT_SUPPORT, "不支持自动授权")
        }
        // Any AM or PM marker in either field discards both given times. For example, a start of
        // "9:00 AM" with an end of "17:30" becomes 09:00 to 18:00.
        if (isWithAMOrPM(config)) {
            config.startTime = "09:00"
            config.endTime = "18:00"
        }
        // DateFormat is lenient by default, so "25:00" may still parse here. The regex in
        // batchUpdateUserConfig then rejects it.
        val sdf = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        var startDate: Date
        var endDate: Date
        try {
            startDate = sdf.parse(config.startTime)!!
        } catch (e: ParseException) {
            throw CoreException(CoreErrorCode.TIME_FORMAT_ERROR, "时间格式有误")
        }
        try {
            endDate = sdf.parse(config.endTime)!!
        } catch (e: ParseException) {
            throw CoreException(CoreErrorCode.TIME_FORMAT_ERROR, "时间格式有误")
        }

        // Both times fall on the same parse base day, so only the clock times are compared. Equal
        // times pass, while "18:00" to "09:00" throws.
        if (startDate.after(endDate)) {
            throw CoreException(CoreErrorCode.START_TIME_MUST_BE_LESS_THAN_END_TIME, "开始时间必须早于结束时间")
        }
        // The text is parsed as a JSON object of string values in batchUpdateUserConfig, which
        // checks the time format again before sending.
        return this.batchUpdateUserConfig(url, account, serverName, config.toPlainText())
    }

    /**
     * The match is a case-insensitive substring test, so "am" anywhere in either field counts.
     */
    private fun isWithAMOrPM(config: AutoAuthConfig): Boolean {
        return config.startTime.contains("AM", ignoreCase = true)
                || config.startTime.contains("PM", ignoreCase = true)
                || config.endTime.contains("AM", ignoreCase = true)
                || config.endTime.contains("PM", ignoreCase = true)
    }

    /**
     * 更新自动授权状态
     */
    internal fun updateAutoAuthStatus(url: String, account: String, serverName: String, status: Boolean): Boolean {
        // Enabling resends the stored times, and so goes through the support and time checks.
        // Disabling sends only the status key and skips both checks.
        return if (status) {
            val autoAuthConfig = this.getAutoAuthConfig(account, serverName)
            autoAuthConfig.status = true
            this.updateAutoAuthConfig(url, account, serverName, autoAuthConfig)
        } else {
            this.updateUserConfig(url, account, serverName, UserConfigKey.AUTO_AUTH_STATUS, "false")
        }
    }

    /**
     * 更新自动授权开始时间
     */
    internal fun updateAutoStatusStartTime(url: String, account: String, serverName: String, startTime: String): Boolean {
        // Only the start time is replaced; the end time is the stored value or AutoAuthConfig's
        // default, and both must pass the checks.
        val autoAuthConfig = this.getAutoAuthConfig(account, serverName)
        autoAuthConfig.startTime = startTime
        return this.updateAutoAuthConfig(url, account, serverName, autoAuthConfig)
    }

    /**
     * 更新自动授权结束时间
     */
    internal fun updateAutoStatusEndTime(url: String, account: String, serverName: String, endTime: String): Boolean {
        val autoAuthConfig = this.getAutoAuthConfig(account, serverName)
        autoAuthConfig.endTime = endTime
        return this.updateAutoAuthConfig(url, account, serverName, autoAuthConfig)
    }

    /**
     * 获取已激活的印章ID
     */
    internal fun getActivatedSealId(account: String, serverName: String): String? {
        return this.getUserConfig(account, serverName, UserConfigKey.ACTIVATED_SEAL_ID)?.value
    }

    /**
     * 设置已激活的印章ID
     */
    internal fun setActivatedSealId(account: String, serverName: String, sealId: String): Boolean {
        // Seal ID reads, writes and deletes stay local, with no server call.
        return this.replaceUserConfig(account, serverName, UserConfigKey.ACTIVATED_SEAL_ID, sealId)
    }

    /**
     * 删除激活的印章ID
     */
    internal fun deleteActivatedSealId(account: String, serverName: String): Boolean {
        return this.deleteUserConfig(account, serverName, UserConfigKey.ACTIVATED_SEAL_ID)
    }

    private fun replaceUserConfig(account: String, serverName: String, key: String, value: String): Boolean {
        val userConfigRecord = UserConfigRecord()
        // For example, server "s1" and account "u" give "s1|u". Every helper below except
        // clearUserConfig builds this same string.
        userConfigRecord.account = "$serverName|${account}"
        userConfigRecord.key = key
        userConfigRecord.value = value
        return this.userConfigDao.replace(userConfigRecord)
    }



    private fun getUserConfig(account: String, serverName: String, key: String): UserConfigRecord? {
        return this.userConfigDao.findOne("$serverName|${account}", key)
    }

    private fun deleteUserConfig(account: String, serverName: String, key: String): Boolean {
        return this.userConfigDao.delete("$serverName|${account}", key)
    }

    /**
     * Unlike the other helpers, the DAO receives account and serverName separately rather than the
     * composite string.
     */
    internal fun clearUserConfig(account: String, serverName: String): Boolean {
        return this.userConfigDao.clearByAccount(account, serverName)
    }

    private fun userConfigExists(account: String, serverName: String, key: String): Boolean {
        return this.userConfigDao.exists("$serverName|${account}", key)
    }

    private fun addUserConfig(account: String, serverName: String, key: String, value: String): Boolean {
        val userConfigRecord = UserConfigRecord()
        userConfigRecord.account = "$serverName|${account}"
        userConfigRecord.key = key
        userConfigRecord.value = value
        return this.userConfigDao.insert(userConfigRecord)
    }

    /**
     * Chooses between the DAO's replace and insert depending on whether a row already exists.
     * Nothing is sent to the server.
     */
    internal fun savePswHash(account: String, serverName: String, pswHash: String): Boolean {
        return if (this.userConfigExists(account, serverName, UserConfigKey.USER_PSW_HASH)) {
            this.replaceUserConfig(account, serverName,UserConfigKey.USER_PSW_HASH, pswHash)
        } else {
            this.addUserConfig(account, serverName,UserConfigKey.USER_PSW_HASH, pswHash)
        }
    }
}
