/*
 * Keeps local user records and the server-side copy of a user's private key in step for one
 * server. Users are stored in UserDao under a composite key of serverName, a pipe and account.
 * Most operations first check that this record or a SIGN certificate from CertService exists.
 * Network operations build a request with UserNativeApi inside callNative4Pack, post it to a path
 * under the caller's url, and check the reply with parseServerResp as a BaseServerResp. Deleting a
 * user can also clear seals, user config and certificates held by the sibling services.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import com.daldemex.ent.app.core.db.CoreDbHelper
import com.daldemex.ent.app.core.db.UserDao
import com.daldemex.ent.app.core.db.UserRecord
import com.daldemex.ent.app.core.model.BaseServerResp
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.fasterxml.jackson.core.type.TypeReference
import com.telmelin.ent.cnative.api.UserNativeApi
import com.telmelin.ent.cnative.constant.UsageType

internal class UserService(context: Context, coreDbHelper: CoreDbHelper) :
    CoreService(context) {
    /**
     * The sibling services are obtained through CoreServiceDelegate rather than built here, so
     * this class holds no direct references to their constructors.
     */
    private val certService: CertService by CoreServiceDelegate(CertService::class)
    private val sealService: SealService by CoreServiceDelegate(SealService::class)
    private val userConfigService: UserConfigService by CoreServiceDelegate(UserConfigService::class)
    private val appConfigService: AppConfigService by CoreServiceDelegate(AppConfigService::class)
    /**
     * The writable database is opened when the service is constructed, and every user read and
     * write goes through this one DAO.
     */
    private val userDao = UserDao(coreDbHelper.writableDatabase)

    /**
     * Any missing precondition throws before a network call: a missing record gives
     * ACCOUNT_NOT_FOUND and a missing SIGN certificate gives USER_CERT_NOT_FOUND. The result is
     * true whenever no exception escapes, so failure is reported only by throwing.
     */
    internal fun checkUserDataConsistency(
        url: String,
        account: String,
        serverName: String
    ): Boolean {
        if (!userExists(account, serverName)) throw CoreException(CoreErrorCode.ACCOUNT_NOT_FOUND, "用户不存在")
        if (!certService.certExists(account, serverName, UsageType.SIGN)) throw CoreException(
            CoreErrorCode.USER_CERT_NOT_FOUND,
            "用户证书不存在"
        )
        val request = callNative4Pack("checkUserData") {
            UserNativeApi.packCheckUserDataConsistency(appContext, account, serverName)
        }
        parseServerResp(
            serverName,
            post(url, "v2/szca/checkUserDataConsistency", request),
            object : TypeReference<BaseServerResp>() {},
            account
        )
        return true
    }

    /**
     * Four settings are compared between the app-level and the user-level validity config. Any
     * single mismatch, such as differing hashAlgo values, throws INVALID_USER_CERT.
     */
    internal fun checkUserCertValidity(account: String, serverName: String): Boolean {
        val app = appConfigService.getUserCertValidityConfig(serverName)
        val user = userConfigService.getUserCertValidityConfig(account, serverName)
        if (app.certAlgo != user.certAlgo || app.hashAlgo != user.hashAlgo || app.useDoubleCert != user.useDoubleCert || app.useSynergyCert != user.useSynergyCert) {
            throw CoreException(CoreErrorCode.INVALID_USER_CERT, "无效的用户证书")
        }
        return true
    }

    // Users are stored under the key "serverName|account".
    private fun userExists(account: String, serverName: String): Boolean {
        return userDao.exists("$serverName|$account")
    }

    /**
     * The stored account field is the composite key, so account u1 on server s1 is written as
     * s1|u1. This matches the key that userExists and deleteUser use.
     */
    internal fun createUser(account: String, serverName: String): Boolean {
        val record = UserRecord()
        record.account = "$serverName|$account"
        return userDao.replace(record)
    }

    /**
     * With clear left at true, seals, user config and the certificate are removed before the
     * record. With false, only the record is deleted. If a clean-up call throws, the record is not
     * deleted.
     */
    internal fun deleteUser(account: String, serverName: String, clear: Boolean = true): Boolean {
        if (!userExists(account, serverName)) throw CoreException(CoreErrorCode.ACCOUNT_NOT_FOUND, "用户不存在")
        if (clear) {
            sealService.clearSealList(account, serverName)
            userConfigService.clearUserConfig(account, serverName)
            certService.deleteCert(account, serverName)
        }
        return userDao.delete("$serverName|$account")
    }

    /**
     * Returns true without any request when the server lacks key cloud storage or the stored
     * auto-auth status already equals status. Upload errors propagate, while a CoreException from
     * deletion is swallowed.
     */
    internal fun handleUserPriKey(
        url: String,
        account: String,
        serverName: String,
        status: Boolean
    ): Boolean {
        if (!appConfigService.supportKeyCloudStorage(serverName)) return true
        if (userConfigService.getAutoAuthStatus(account, serverName) == status) return true
        if (status) {
            uploadUserPriKey(url, account, serverName)
        } else {
            try {
                deleteUserPriKey(url, account, serverName)
            } catch (e: CoreException) {
            }
        }
        return true
    }

    /**
     * Unlike handleUserPriKey, there is no support or current-status check, and the upload goes
     * through uploadUserPriKey2, which skips all preconditions.
     */
    internal fun handleUserPriKey2(
        url: String,
        account: String,
        serverName: String,
        status: Boolean
    ): Boolean {
        return if (status) {
            uploadUserPriKey2(url, account, serverName)
        } else {
            try {
                deleteUserPriKey(url, account, serverName)
            } catch (e: CoreException) {
            }
            true
        }
    }

    /**
     * The checks run in a fixed order: cloud storage support, server auto-auth, SIGN certificate,
     * then a non-empty activated seal id. The first one that fails throws its own error code.
     */
    internal fun uploadUserPriKey(url: String, account: String, serverName: String): Boolean {
        if (!appConfigService.supportKeyCloudStorage(serverName)) throw CoreException(
            CoreErrorCode.KEY_CLOUD_STORAGE_NOT_SUPPORT,
            "不支持密钥云托管"
        )
        if (!appConfigService.getServerAuthAuthStatus(serverName)) throw CoreException(
            CoreErrorCode.AUTO_AUTH_NOT_SUPPORT,
            "不支持自动授权"
        )
        if (!certService.certExists(account, serverName, UsageType.SIGN)) throw CoreException(
            CoreErrorCode.USER_CERT_NOT_FOUND,
            "用户证书不存在"
        )
        if (userConfigService.getActivatedSealId(account, serverName).isNullOrEmpty()) {
            throw CoreException(CoreErrorCode.ACTIVATED_SEAL_LACK, "此用户缺少活跃的印章")
        }
        val request = callNative4Pack("uploadUserPriKey") {
            UserNativeApi.packUploadUserPriKey(appContext, account, serverName)
        }
        parseServerResp(
            serverName,
            post(url, "v2/szca/synergy/uploadAppSubPrivateKey", request),
            object : TypeReference<BaseServerResp>() {},
            account
        )
        return true
    }

    /**
     * Sends the same packed request to the same endpoint as uploadUserPriKey, but without any of
     * its precondition checks.
     */
    internal fun uploadUserPriKey2(url: String, account: String, serverName: String): Boolean {
        val request = callNative4Pack("uploadUserPriKey") {
            UserNativeApi.packUploadUserPriKey(appContext, account, serverName)
        }
        parseServerResp(
            serverName,
            post(url, "v2/szca/synergy/uploadAppSubPrivateKey", request),
            object : TypeReference<BaseServerResp>() {},
            account
        )
        return true
    }


    /**
     * Checks only cloud storage support and the SIGN certificate, not auto-auth or seals. Both
     * handleUserPriKey variants catch its CoreException.
     */
    private fun deleteUserPriKey(url: String, account: String, serverName: String): Boolean {
        if (!appConfigService.supportKeyCloudStorage(serverName)) throw CoreException(
            CoreErrorCode.KEY_CLOUD_STORAGE_NOT_SUPPORT,
            "不支持密钥云托管"
        )
        if (!certService.certExists(account, serverName, UsageType.SIGN)) throw CoreException(
            CoreErrorCode.USER_CERT_NOT_FOUND,
            "用户证书不存在"
        )
        val request = callNative4Pack("deleteUserPriKey") {
            UserNativeApi.packDeleteUserPriKey(appContext, account, serverName)
        }
        parseServerResp(
            serverName,
            post(url, "v2/szca/synergy/deleteAppSubPrivateKey", request),
            object : TypeReference<BaseServerResp>() {},
            account
        )
        return true
    }

    companion object {
        const val SERVICE_NAME = "user_service"
    }
}
