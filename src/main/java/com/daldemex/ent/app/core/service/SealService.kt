/*
 * Keeps a user's seal images in step between a remote CA server and local storage, where each seal
 * is a raw file in the app's files directory plus a SealRecord row keyed by "serverName|account"
 * and the seal id. Each remote call packs its request with SealNativeApi inside callNative4Pack,
 * posts it to a fixed endpoint and parses the reply with parseServerResp before any local file or
 * row changes, so a thrown server error leaves local state as it was. The activated (default) seal
 * id lives in UserConfigService rather than the database, and reads derive each Seal's activated
 * flag by comparing against it. syncSealList rebuilds the whole local set from the server; the
 * other methods change one seal at a time.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import com.daldemex.ent.app.core.db.CoreDbHelper
import com.daldemex.ent.app.core.db.SealDao
import com.daldemex.ent.app.core.db.SealRecord
import com.daldemex.ent.app.core.ext.base64Decode
import com.daldemex.ent.app.core.ext.readByteArray
import com.daldemex.ent.app.core.ext.writeByteArray
import com.daldemex.ent.app.core.model.BaseServerResp
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.GetSealDataResp
import com.daldemex.ent.app.core.model.GetSealListResp
import com.daldemex.ent.app.core.model.Seal
import com.daldemex.ent.app.core.model.SealData
import com.daldemex.ent.app.core.model.SealInfo
import com.daldemex.ent.app.core.model.UploadSealDataResp
import com.fasterxml.jackson.core.type.TypeReference
import com.telmelin.ent.cnative.api.SealNativeApi
import com.telmelin.ent.cnative.constant.MimeType
import java.io.File

class SealService(context: Context, coreDbHelper: CoreDbHelper) : CoreService(context) {

    private val sealDao = SealDao(coreDbHelper.writableDatabase)
    private val userConfigService: UserConfigService by CoreServiceDelegate(UserConfigService::class)

    /**
     * 同步签名图列表
     *
     * @param account 用户id
     * @param serverName ca标识
     * @return 是否同步成功
     */
    internal fun syncSealList(url: String, account: String, serverName: String): Boolean {

        // Local owner key used on every Seal and SealRecord, e.g. serverName "ca1" and account
        // "u1" give "ca1|u1".
        val localUserId = "$serverName|$account"
        val sealInfoList = getSealList(url, account, serverName)
        val sealList = ArrayList<Seal>()
        // Every seal is downloaded before anything local is cleared, so an error other than
        // DATA_NOT_FOUND aborts the sync with the old local seals still in place.
        sealInfoList.forEach {
            val sealData =
                try {
                    getSealData(url, account, serverName, it.code)
                } catch (e: CoreException) {
                    // DATA_NOT_FOUND skips only this seal; it is left out of sealList and so
                    // dropped locally.
                    if (e.code != CoreErrorCode.DATA_NOT_FOUND) {
                        throw e
                    } else {
                        // 业务异常，可能远端seal不存在，则继续下一个
                        return@forEach
                    }
                }
            sealList.add(
                Seal().apply {
                    this.account = localUserId
                    this.sealId = it.code
                    this.mimeType = sealData.mimeType
                    this.data = sealData.data
                    this.activated = it.isDefault
                }
            )
        }

        // Clearing also deletes the stored activated id, so only the server's isDefault flags
        // below can set it again.
        clearSealList(account, serverName)
        sealList.forEach {
            val sealFile = genSealFile(account, serverName, it.sealId)
            sealFile.writeByteArray(it.data)

            val record =
                SealRecord().apply {
                    this.account = localUserId
                    this.sealId = it.sealId
                    this.mimeType = it.mimeType
                }
            sealDao.insert(record)

            // If the server marks several seals as default, each call overwrites the last, so the
            // last one in the list wins.
            if (it.activated) {
                userConfigService.setActivatedSealId(account, serverName, it.sealId)
            }
        }
        // 若没有默认签名图，选第一个为默认签名图
        val activatedSealId = userConfigService.getActivatedSealId(account, serverName)
        // With seals "s1" and "s2" and neither flagged default, the id is empty after the clear
        // and "s1" is made default, which also sends a server request that can throw.
        if (activatedSealId.isNullOrEmpty() && sealList.isNotEmpty()) {
            changeActivatedSeal(url, account, serverName, sealList[0].sealId)
        }

        // True is returned whenever no exception escapes; failures are reported only by throwing.
        return true
    }

    /**
     * 获取本地签名图列表
     *
     * @param account 用户id
     * @param serverName ca标识
     * @return 签名图列表
     */
    internal fun getSealList(account: String, serverName: String): List<Seal> {
        // Local overload: reads rows and files only, with no network call, and loads each seal's
        // bytes from its file.
        val sealRecordList = sealDao.findByAccount(account, serverName)
        val activatedSealId = userConfigService.getActivatedSealId(account, serverName)
        val sealList = ArrayList<Seal>()
        val localUserId = "$serverName|$account"
        sealRecordList.forEach {
            sealList.add(
                Seal().apply {
                    this.account = localUserId
                    this.sealId = it.sealId
                    this.mimeType = it.mimeType
                    this.data = genSealFile(account, serverName, it.sealId).readByteArray()
                    // When no activated id is stored, every seal here comes back with activated
                    // false.
                    this.activated = it.sealId == activatedSealId
                }
            )
        }
        return sealList
    }

    /**
     * 获取本地指定签名图
     *
     * @param account 用户id
     * @param serverName ca标识
     * @param sealId 签名id
     * @return 签名图
     */
    internal fun getSeal(account: String, serverName: String, sealId: String): Seal {
        val localUserId = "$serverName|$account"
        // A missing row throws SEAL_NOT_FOUND before the activated id or the file is read.
        val sealRecord =
            sealDao.findOne(localUserId, sealId)
                ?: throw CoreException(CoreErrorCode.SEAL_NOT_FOUND, "签名图不存在")
        val activatedSealId = userConfigService.getActivatedSealId(account, serverName)
        return Seal().apply {
            this.account = localUserId
            this.sealId = sealRecord.sealId
            this.mimeType = sealRecord.mimeType
            this.data = genSealFile(account, serverName, sealRecord.sealId).readByteArray()
            this.activated = sealRecord.sealId == activatedSealId
        }
    }

    /**
     * 上传签名图
     *
     * @param account 用户id
     * @param serverName ca标识
     * @param data 签名图
     * @param mimeType 图片格式
     * @return 签名id
     */
    internal fun uploadSealData(
        url: String,
        account: String,
        serverName: String,
        data: ByteArray,
        mimeType: MimeType = MimeType.JPG
    ): String {
        // The server assigns the seal id, so nothing is written locally until the response
        // supplies resp.code.
        val sealReq =
            callNative4Pack("uploadSealData") {
                SealNativeApi.packUploadSeal(appContext, account, serverName, data, mimeType.type)
            }

        val resp =
            parseServerResp(
                serverName,
                post(url, "v2/szca/general/uploadUserSealData", sealReq),
                object : TypeReference<UploadSealDataResp>() {},
                account
                )

        // 写入文件&数据库
        genSealFile(account, serverName, resp.code).writeByteArray(data)
        // The same code names both the file and the row, keeping them paired for genSealFile
        // lookups.
        val record =
            SealRecord().apply {
                this.account = "$serverName|$account"
                this.sealId = resp.code
                this.mimeType = mimeType
            }
        sealDao.insert(record)
        // The server's default flag is copied into the local activated id.
        if (resp.isDefault) {
            userConfigService.setActivatedSealId(account, serverName, resp.code)
        }
        // 若没有默认签名图，设置刚上传的为默认签名图
        val activatedSealId = userConfigService.getActivatedSealId(account, serverName)
        if (activatedSealId.isNullOrEmpty()) {
            // A failure to make the new seal default is swallowed, so the upload still returns its
            // code and the seal stays stored locally without a default set.
            runCatching { changeActivatedSeal(url, account, serverName, resp.code) }
        }
        return resp.code
    }

    /**
     * Checks only the database row, not whether the seal file exists.
     */
    private fun sealExists(userName: String, caIssuer: String, sealId: String): Boolean =
        sealDao.exists("$caIssuer|$userName", sealId)

    /**
     * 删除签名图
     *
     * @param account 用户id
     * @param serverName ca标识
     * @param sealId 签名id
     * @return 删除成功
     */
    internal fun deleteSeal(url: String, account: String, serverName: String, sealId: String): Boolean {
        if (!sealExists(account, serverName, sealId)) {
            throw CoreException(CoreErrorCode.SEAL_NOT_FOUND, "签名图不存在")
        }

        val activatedSealId = userConfigService.getActivatedSealId(account, serverName)
        // The activated seal can't be deleted; callers must first make another seal default with
        // changeActivatedSeal.
        if (sealId == activatedSealId) {
            throw CoreException(CoreErrorCode.NOT_ALLOWED_TO_DELETE_ACTIVATED_SEAL, "不允许删除活跃的签名图")
        }

        val deleteSealData =
            callNative4Pack("deleteSeal") {
                SealNativeApi.packDeleteSeal(appContext, account, serverName, sealId)
            }
        val bytes = post(url, "v2/szca/general/deleteUserSeal", deleteSealData)
        // A DATA_NOT_FOUND reply is treated as already deleted on the server, so local cleanup
        // still runs; any other error stops before local data is touched.
        try {
            parseServerResp(serverName, bytes, object : TypeReference<BaseServerResp>() {}, account)
        } catch (e: CoreException) {
            if (e.code != CoreErrorCode.DATA_NOT_FOUND) {
                throw e
            }
        }

        deleteSealData(account, serverName, sealId)
        return true
    }

    /**
     * 更新签名图
     *
     * @param account 用户id
     * @param serverName ca标识
     * @param sealId 签名id
     * @param data 签名图
     * @param mimeType 签名图格式
     * @return 是否更新成功
     */
    internal fun updateSealData(
        url: String,
        account: String,
        serverName: String,
        sealId: String,
        data: ByteArray,
        mimeType: MimeType
    ): Boolean {
        // Only seals already stored locally can be updated; unknown ids fail before any request is
        // packed.
        if (!sealExists(account, serverName, sealId)) {
            throw CoreException(CoreErrorCode.SEAL_NOT_FOUND, "签名图不存在")
        }

        val updateSealDataReq =
            callNative4Pack("updateSealData") {
                SealNativeApi.packUpdateSeal(appContext, account, serverName, sealId, data, mimeType.type)
            }
        val bytes = post(url, "v2/szca/general/updateSealData", updateSealDataReq)
        // Here DATA_NOT_FOUND becomes INVALID_SEAL, and the old file and row are kept.
        handleSealServerResp {
            parseServerResp(serverName, bytes, object : TypeReference<BaseServerResp>() {}, account)
        }

        // Overwrites the file in place; the row update below records the new mime type.
        genSealFile(account, serverName, sealId).writeByteArray(data)
        val record =
            SealRecord().apply {
                this.account = "$serverName|$account"
                this.sealId = sealId
                this.mimeType = mimeType
            }
        // The result is whatever the DAO update reports, not a fixed true.
        return sealDao.update(record, sealId)
    }

    /**
     * 修改默认签名图
     *
     * @param account 用户id
     * @param serverName ca标识
     * @param sealId 签名id
     * @return 修改成功
     */
    internal fun changeActivatedSeal(url: String, account: String, serverName: String, sealId: String): Boolean {
        if (!sealExists(account, serverName, sealId)) {
            throw CoreException(CoreErrorCode.SEAL_NOT_FOUND, "签名图不存在")
        }

        val activatedSealId = userConfigService.getActivatedSealId(account, serverName)
        // An already active seal returns early, with no server request.
        if (sealId == activatedSealId) {
            // 如果已经是activated则直接返回成功
            return true
        }

        val changeDefaultSealReq =
            callNative4Pack("changeActivatedSeal") {
                SealNativeApi.packChangeDefaultSeal(appContext, account, serverName, sealId)
            }
        val bytes = post(url, "v2/szca/general/changeDefaultUserSeal", changeDefaultSealReq)
        handleSealServerResp {
            parseServerResp(serverName, bytes, object : TypeReference<BaseServerResp>() {}, account)
        }

        // The local activated id changes only after the server has accepted the change.
        return userConfigService.setActivatedSealId(account, serverName, sealId)
    }

    /**
     * Remote overload: returns the server's seal list (ids and default flags) without image data.
     */
    private fun getSealList(serverUrl: String, userName: String, caIssuer: String): List<SealInfo> {
        val getSealListReq =
            callNative4Pack("getSealList") { SealNativeApi.packGetSealList(appContext, userName, caIssuer) }
        val bytes = post(serverUrl, "v2/szca/general/listUserSeal", getSealListReq)
        val resp =
            parseServerResp(caIssuer, bytes, object : TypeReference<GetSealListResp>() {}, userName)
        return resp.data
    }

    private fun getSealData(serverUrl: String, userName: String, caIssuer: String, sealId: String): SealData {
        val getSealDataReq =
            callNative4Pack("getSealData") {
                SealNativeApi.packGetSealData(appContext, userName, caIssuer, sealId)
            }
        val bytes = post(serverUrl, "v2/szca/general/getSealData", getSealDataReq)
        val resp =
            parseServerResp(caIssuer, bytes, object : TypeReference<GetSealDataResp>() {}, userName)
        return SealData().apply {
            // The server gives the type as minType and the image as base64 text, which is decoded
            // to raw bytes here.
            this.mimeType = MimeType.getMimeType(resp.minType)
            this.data = resp.sealData.base64Decode()
        }
    }

    /**
     * Builds the path filesDir/ca1-u1-s9 for serverName "ca1", account "u1" and seal id "s9"; the
     * file may not exist yet.
     */
    private fun genSealFile(userName: String, caIssuer: String, sealId: String): File =
        File("${appContext.filesDir}${File.separator}$caIssuer-$userName-$sealId")

    /**
     * 清空签名图列表
     *
     * @param account 用户id
     * @param serverName ca标识
     * @return 清除成功
     */
    internal fun clearSealList(account: String, serverName: String): Boolean {
        // The activated id is removed first, so a later failure still leaves no default recorded.
        userConfigService.deleteActivatedSealId(account, serverName)
        val sealRecordList = sealDao.findByAccount(account, serverName)
        // Files are deleted before the rows because the rows supply the seal ids needed to find
        // them.
        sealRecordList.forEach { genSealFile(account, serverName, it.sealId).delete() }
        return sealDao.clearByAccount(account, serverName)
    }

    /**
     * 删除签名文件
     *
     * @param userName 用户id
     * @param caIssuer ca标识
     * @param sealId 签名id
     */
    private fun deleteSealData(userName: String, caIssuer: String, sealId: String) {
        // The row is removed even if its file is already gone; the exists check skips deleting a
        // missing file.
        sealDao.delete("$caIssuer|$userName", sealId)
        val sealFile = genSealFile(userName, caIssuer, sealId)
        if (sealFile.exists()) {
            sealFile.delete()
        }
    }

    // 服务端业务错误转为无效签名图错误，其余异常原样抛出
    private fun <T : BaseServerResp> handleSealServerResp(handler: () -> T): T =
        runCatching { handler.invoke() }
            .getOrElse {
                // Only DATA_NOT_FOUND is remapped; because runCatching catches all Throwables,
                // anything else is rethrown unchanged.
                if (it is CoreException && it.code == CoreErrorCode.DATA_NOT_FOUND) {
                    throw CoreException(CoreErrorCode.INVALID_SEAL, "无效签名图")
                } else {
                    throw it
                }
            }

    companion object {
        const val SERVICE_NAME = "seal_service"
    }
}
