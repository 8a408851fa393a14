/*
 * Keeps track of authorization requests pushed to the app and decides how each one is handled, and
 * forwards seal, auto-authorization and protocol calls to AppCoreApi through callAppCoreApi. Two
 * sets keyed by authId plus firstAuthTime filter out repeated records: callers check one through
 * addReceivedAuthRecord, and handlePendingAuthInfo checks the other itself. Pending authorizations
 * are held as an insertion-ordered id set plus an id-to-info map, and both are changed only under
 * the instance lock so they stay in step. handlePendingAuthInfo asks the SDK how to handle a
 * record, then opens a screen on the main thread or grants the authorization automatically.
 */
package com.telmelin.ent.app.repository

import android.content.Context

import com.daldemex.ent.app.core.model.AuthInfo
import com.daldemex.ent.app.core.model.AuthType
import com.daldemex.ent.app.core.model.AutoAuthConfig
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.service.AuthHandleMethod
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.view.activity.AuthActivity
import com.telmelin.ent.app.view.activity.SealEditorActivity
import com.telmelin.ent.cnative.constant.MimeType

import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class AuthRepository(appCoreApi: AppCoreApi) : BaseRepository(appCoreApi) {

    /**
     * 已经接收到的授权信息，使用authId + firstAuthTime标识一条授权信息
     */
    private val receivedAuthRecordIds = ConcurrentSkipListSet<String>()
    private val pendingAuthInfoIds = LinkedHashSet<String>() // 还需要用户做授权的授权id列表
    /**
     * Adding a second info with the same authId replaces the map entry, while the id keeps its
     * original position in the ordered set.
     */
    private val pendingAuthInfos = ConcurrentHashMap<String, AuthInfo>() // 还需要用户做授权的授权id和授权信息列表

    /**
     * @return 是否添加成功，true 添加成功，false 没有添加成功，说明收到重复的推送消息了
     */
    fun addReceivedAuthRecord(authInfo: AuthInfo): Boolean {
        // For example, authId "a1" with firstAuthTime 100 gives "a1-100"; the same authId with a
        // different firstAuthTime gives a new key and counts as a new record.
        return receivedAuthRecordIds.add(authInfo.authId + "-" + authInfo.firstAuthTime)
    }

    /**
     * 找到一个待用户做授权的授权id
     */
    @Synchronized
    fun findPendingAuthInfoId(): String? {
        // Returns null when nothing is pending; the id stays in the set until
        // removePendingAuthInfo or clearPendingAuthInfos is called.
        return pendingAuthInfoIds.firstOrNull()
    }

    @Synchronized
    fun findPendingAuthInfo(authId: String): AuthInfo? {
        return pendingAuthInfos[authId]
    }

    @Synchronized
    fun addPendingAuthInfo(authInfo: AuthInfo) {
        pendingAuthInfoIds.add(authInfo.authId)
        pendingAuthInfos[authInfo.authId] = authInfo
    }

    @Synchronized
    fun removePendingAuthInfo(authId: String): Boolean {
        // 两个集合都要移除，不能短路
        val removed = pendingAuthInfoIds.remove(authId)
        val removedAuthInfo = pendingAuthInfos.remove(authId)
        // True only when the id was in both collections; if it is missing from either one, the
        // result is false.
        return removed && removedAuthInfo != null
    }

    @Synchronized
    fun clearPendingAuthInfos() {
        pendingAuthInfoIds.clear()
        pendingAuthInfos.clear()
    }

    /**
     * Kept apart from receivedAuthRecordIds so that a record already marked as received can still
     * be handled once here; both sets use the same key format.
     */
    private val handledAuthRecordIds = ConcurrentSkipListSet<String>()

    /**
     * 添加一条已处理的授权信息，如果已存在，则返回false
     */
    private fun addHandledAuthRecord(authInfo: AuthInfo): Boolean {
        return handledAuthRecordIds.add(authInfo.authId + "-" + authInfo.firstAuthTime)
    }

    /**
     * 处理待授权信息
     */
    suspend fun handlePendingAuthInfo(context: Context, account: String, authInfo: AuthInfo) {
        // ConcurrentSkipListSet.add is atomic, so concurrent calls for one record let only one
        // caller through. The record is marked handled before the SDK is asked, so a CoreException
        // from getAuthHandleMethod propagates and the same record is not handled again here.
        if (!addHandledAuthRecord(authInfo)) {
            return
        }
        val applicationContext = context.applicationContext
        // 询问SDK对此授权信息的操作
        when (getAuthHandleMethod(account, authInfo)) {
            AuthHandleMethod.AskUser -> { // 弹出dialog询问用户
                // Activities are started on the main dispatcher, and the coroutine resumes only
                // after start returns.
                withContext(Dispatchers.Main) { AuthActivity.start(applicationContext, account, authInfo) }
            }

            AuthHandleMethod.AddSealAndAskUser -> { // 弹出制作印章界面
                withContext(Dispatchers.Main) { SealEditorActivity.start(applicationContext, authInfo) }
            }

            AuthHandleMethod.AutoGrant -> { // 自动授权
                try {
                    // A failed automatic grant is only logged, and the record stays marked as
                    // handled.
                    auth(account, authInfo, AuthType.OK)
                } catch (e: CoreException) {
                    Timber.e("自动确认授权失败：" + e.msg)
                }
            }

            else -> {
                Timber.d("此授权信息不做处理")
            }
        }
    }

    /**
     * Each wrapper below runs its AppCoreApi call on the caller's dispatcher, and any
     * CoreException reaches the caller.
     */
    suspend fun getAuthInfoByAuthId(account: String, authId: String) =
        callAppCoreApi { it.getAuthInfoByAuthId(account, authId) }

    suspend fun getAuthInfo(account: String) = callAppCoreApi { it.getAuthInfo(account) }

    suspend fun getAuthHandleMethod(account: String, authInfo: AuthInfo) =
        callAppCoreApi { it.getAuthHandleMethod(account, authInfo) }

    suspend fun auth(account: String, authInfo: AuthInfo, authType: AuthType) =
        callAppCoreApi { it.auth(account, authInfo, authType) }

    suspend fun getSealList(account: String) =
        callAppCoreApi { it.getSealList(account) }

    suspend fun getSeal(account: String, sealId: String) =
        callAppCoreApi { it.getSeal(account, sealId) }

    suspend fun uploadSealData(account: String, data: ByteArray, mimeType: MimeType = MimeType.JPG) =
        callAppCoreApi { it.uploadSealData(account, data, mimeType) }

    suspend fun deleteSeal(account: String, sealId: String) =
        callAppCoreApi { it.deleteSeal(account, sealId) }

    suspend fun updateSealData(account: String, sealId: String, data: ByteArray, mimeType: MimeType = MimeType.JPG) =
        callAppCoreApi { it.updateSealData(account, sealId, data, mimeType) }

    suspend fun changeActivatedSeal(account: String, sealId: String) =
        callAppCoreApi { it.changeActivatedSeal(account, sealId) }

    suspend fun getAutoAuthConfig(account: String) =
        callAppCoreApi { it.getAutoAuthConfig(account) }

    suspend fun updateAutoAuthStatus(account: String, status: Boolean) =
        callAppCoreApi { it.updateAutoAuthStatus(account, status) }

    suspend fun updateAutoAuthStatus2(account: String, status: Boolean) =
        callAppCoreApi { it.updateAutoAuthStatus2(account, status) }

    suspend fun updateAutoAuthConfig(account: String, autoAuthConfig: AutoAuthConfig) =
        callAppCoreApi { it.updateAutoAuthConfig(account, autoAuthConfig) }

    suspend fun updateUserPswHash(account: String, pswHash: String) =
        callAppCoreApi { it.updateUserPswHash(account, pswHash) }

    suspend fun getHtmlProtocolData() =
        callAppCoreApi { it.getHtmlProtocolData() }

    suspend fun protocolAcceptanceApply(map: HashMap<String, String>) =
        callAppCoreApi { it.protocolAcceptanceApply(map) }
}
