/*
 * Manages certificates per server and account. It builds a subject from a template, requests
 * single or double certificates, renews them, and reads, exports, checks or deletes them. Requests
 * and renewals can first run a two-round synergy key exchange. Each request or renewal packs data
 * through CertNativeApi, posts it to a server path, parses the reply with parseServerResp, and
 * passes the returned certificate data back to the native layer for storage. A local
 * UserCertRecord row keyed "serverName|account" records the double and synergy flags and the
 * owner. The request paths write that row, deleteCert removes it, and the existence checks and
 * getCertInfo read it.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import com.daldemex.ent.app.core.db.CoreDbHelper
import com.daldemex.ent.app.core.db.UserCertDao
import com.daldemex.ent.app.core.db.UserCertRecord
import com.daldemex.ent.app.core.ext.encodeBase64
import com.daldemex.ent.app.core.ext.utc2SystemZone
import com.daldemex.ent.app.core.model.CertInfo
import com.daldemex.ent.app.core.model.CertLiveState
import com.daldemex.ent.app.core.model.CertSubject
import com.daldemex.ent.app.core.model.CertSubjectTemplate
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.RenewCertResp
import com.daldemex.ent.app.core.model.RenewPublicKey2Resp
import com.daldemex.ent.app.core.model.RenewPublicKeyResp
import com.daldemex.ent.app.core.model.RenewPublicKeyResult
import com.daldemex.ent.app.core.model.RequestCertResp
import com.daldemex.ent.app.core.model.RequestDoubleCertResp
import com.daldemex.ent.app.core.model.SyncPublicKey2Resp
import com.daldemex.ent.app.core.model.SyncPublicKeyResp
import com.daldemex.ent.app.core.model.SyncPublicKeyResult
import com.daldemex.ent.app.core.util.Jackson
import com.daldemex.ent.app.core.util.aes.AESUtils
import com.fasterxml.jackson.core.type.TypeReference
import com.github.jknack.handlebars.Handlebars
import com.telmelin.ent.cnative.api.CertNativeApi
import com.telmelin.ent.cnative.constant.UsageType
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * The service is built with a CoreDbHelper whose writable database backs the certificate records.
 * Most work is delegated to CertNativeApi and to sibling services reached through
 * CoreServiceDelegate.
 */
class CertService(context: Context, coreDbHelper: CoreDbHelper) : CoreService(context) {
    /**
     * Sibling services are obtained through CoreServiceDelegate rather than passed in, so only the
     * Context and the database helper appear in the constructor.
     */
    private val registerService: RegisterService by CoreServiceDelegate(RegisterService::class)
    private val serverService: ServerService by CoreServiceDelegate(ServerService::class)
    private val userService: UserService by CoreServiceDelegate(UserService::class)
    private val userConfigService: UserConfigService by CoreServiceDelegate(UserConfigService::class)
    private val appConfigService: AppConfigService by CoreServiceDelegate(AppConfigService::class)
    private val sealService: SealService by CoreServiceDelegate(SealService::class)
    /**
     * Opens the writable database once at construction, so every record lookup, replace and delete
     * below goes through this single DAO.
     */
    private val userCertDao: UserCertDao =
        UserCertDao(coreDbHelper.getWritableDatabase())
    /**
     * Must match the text form of certInfo.notAfter after getCertInfo converts it to the system
     * zone. renewCertLiveState parses with this pattern, and Joda throws IllegalArgumentException
     * on text that does not fit.
     */
    private val dateFormatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
    /**
     * One Handlebars instance is shared. generateSubject still compiles the server's template
     * again on every call.
     */
    private val handlebars = Handlebars()
    private val fileService: FileService by CoreServiceDelegate(FileService::class)

    /**
     * 生成证书subject
     *
     * @param account
     * @param serverName
     * @param idCardName
     * @param idCardNo
     * @return string
     */
    internal fun generateSubject(
        account: String,
        serverName: String,
        idCardName: String? = null,
        idCardNo: String? = null
    ): String {
        // The subject always carries the account. The ID-card name and number fall back to the
        // account when they are null or empty, so the template never sees a blank field. For
        // example, account "u1" with no card data gives "u1" for all three fields.
        val subject = CertSubject()
        subject.account = account
        subject.idcardName = if (idCardName.isNullOrEmpty()) account else idCardName
        subject.idcardNumber = if (idCardNo.isNullOrEmpty()) account else idCardNo
        // Each server can have its own subject template. The template is compiled inline and bound
        // to the CertSubjectTemplate interface, and applying it to the CertSubject produces the
        // final subject string.
        val subjectTemplate = appConfigService.getSubjectTemplate(serverName)
        val handlebar = handlebars.compileInline(subjectTemplate)
        return handlebar.`as`(CertSubjectTemplate::class.java).apply(subject)
    }

    /**
     * 申请证书
     *
     * @param url
     * @param account
     * @param serverName
     * @param token
     * @param subject
     */
    internal fun requestCert(
        url: String, account: String,
        serverName: String, token: String, subject: String
    ): Boolean {
        // Registration state is reset before anything is requested, so a failed request still
        // leaves it reset.
        registerService.reset()
        // The synergy exchange runs only when the server config enables it. Its result decides
        // whether the request below uses the plain packer or the synergy packer. The token is
        // passed as the exchange's activation code.
        var syncPublicKeyResult: SyncPublicKeyResult? = null
        if (appConfigService.useSynergyCert(serverName)) {
            syncPublicKeyResult = syncPublicKey(url, account, serverName, token, subject)
        }
        // The server config picks a double certificate (separate SIGN and ENC certificates) or a
        // single certificate. Errors thrown here propagate, so the user, config and seal steps
        // below run only after a certificate has been stored.
        val result = if (appConfigService.useDoubleCert(serverName)) {
            requestDoubleCert(url, account, serverName, token, subject, syncPublicKeyResult)
        } else {
            requestCert(url, account, serverName, token, subject, syncPublicKeyResult)
        }
        // The user is created and any old config and seal list for this account are cleared before
        // the best-effort sync refills them.
        userService.createUser(account, serverName)
        userConfigService.clearUserConfig(account, serverName)
        sealService.clearSealList(account, serverName)
        // Every step in this block is best effort. Any Throwable is swallowed, so a failed config,
        // validity or seal sync never turns a successful certificate request into a failure.
        try {
            userConfigService.syncUserConfig(url, account, serverName)
            val userCertValidityConfig =
                appConfigService.getUserCertValidityConfig(serverName)
            userConfigService.setUserCertValidityConfig(
                account,
                serverName,
                userCertValidityConfig
            )
            // A new certificate always leaves auto-auth turned off on the server if the synced
            // config had it on.
            if (userConfigService.getAutoAuthStatus(account, serverName)) {
                userConfigService.updateAutoAuthStatus(url, account, serverName, false)
            }
            sealService.syncSealList(url, account, serverName)
        } catch (_: Throwable) {
        }
        // The result comes only from the certificate request. Failures in the sync block are not
        // reflected in it.
        return result
    }

    /**
     * 查询证书续期状态
     *
     * @param url
     * @param account
     * @param serverName
     * @param subject
     * @return
     */
    internal fun renewCertLiveState(
        url: String,
        account: String,
        serverName: String,
        subject: String? = null
    ): CertLiveState {
        // Only the SIGN certificate's expiry is checked. getCertInfo throws USER_CERT_NOT_FOUND
        // when there is no record.
        val certInfo = getCertInfo(account, serverName, UsageType.SIGN)
        val certAfter = dateFormatter.parseLocalDateTime(certInfo.notAfter)
        val days = appConfigService.getRenewCertCdDays(serverName)
        // Renewal opens once the certificate expires before server time plus (days + 1) days. With
        // days = 30, a certificate expiring in 40 days gives now+31 not after expiry, so
        // WRONG_TIMING_TO_RENEW_CERT is thrown. One expiring in 20 days passes the check.
        val renewDays = LocalDateTime(serverService.getServerTimestamp(serverName))
            .plusDays(days + 1)
        if (renewDays.isBefore(certAfter) || renewDays.isEqual(certAfter)) {
            throw CoreException(
                CoreErrorCode.WRONG_TIMING_TO_RENEW_CERT,
                String.format("证书过期前%s天方可续期", days)
            )
        }
        // The server timestamp is fetched again here. A certificate already past expiry reports
        // OVERDUE, and one that is still valid but inside the window reports CLOSE.
        val now = LocalDateTime(serverService.getServerTimestamp(serverName))
        if (now.isAfter(certAfter)) {
            return CertLiveState.OVERDUE
        }
        return CertLiveState.CLOSE
    }

    /**
     * 查询证书详情
     *
     * @param account
     * @param serverName
     * @param usageType
     * @return
     */
    @Synchronized
    internal fun getCertInfo(
        account: String, serverName: String,
        usageType: UsageType
    ): CertInfo {
        // The usage-aware check fails when the record is missing, or when ENC is asked for on a
        // single certificate.
        if (!certExists(account, serverName, usageType)) {
            throw CoreException(
                CoreErrorCode.USER_CERT_NOT_FOUND,
                "用户证书不存在" + usageType.type
            )
        }
        // Native lookup with empty strings in the two unused identity slots. A null result is
        // reported as USER_CERT_NOT_FOUND, with "callNative" added to the message to tell it apart
        // from the record check.
        val certInfoJson: String = callNative {
            CertNativeApi.getUserCertInfo(
                appContext,
                account,
                "",
                serverName,
                "",
                usageType
            )
        } ?: throw CoreException(
            CoreErrorCode.USER_CERT_NOT_FOUND,
            "用户证书不存在 callNative " + usageType.type
        )
        // The native layer returns JSON. A parse that yields null becomes JSON_ERROR instead of a
        // null result.
        val certInfo =
            Jackson.string2Obj(certInfoJson, CertInfo::class.java)
                ?: throw CoreException(CoreErrorCode.JSON_ERROR, "JSON解析失败")
        // 时间标准化
        certInfo.notBefore = certInfo.notBefore.utc2SystemZone()
        certInfo.notAfter = certInfo.notAfter.utc2SystemZone()
        // The owner comes from the local record written at request time, not from the native
        // certificate JSON.
        certInfo.owner = getUserCertRecord(account, serverName).owner
        return certInfo
    }

    /**
     * 导出用户证书
     *
     * @param account
     * @param serverName
     * @param usageType
     * @return
     */
    internal fun getCert(
        account: String, serverName: String,
        usageType: UsageType
    ): String {
        // Same usage-aware existence check as getCertInfo. A null from the native call below is
        // reported with the same error code.
        if (!certExists(account, serverName, usageType)) {
            throw CoreException(CoreErrorCode.USER_CERT_NOT_FOUND, "用户证书不存在")
        }
        val certData = callNative {
            CertNativeApi.getUserCertData(
                appContext,
                account,
                "",
                serverName,
                "",
                usageType
            )
        }
        if (certData == null) {
            throw CoreException(CoreErrorCode.USER_CERT_NOT_FOUND, "用户证书不存在")
        }
        // Returns the raw certificate bytes from the native layer encoded as Base64 text.
        return certData.encodeBase64()
    }

    /**
     * 删除用户证书
     *
     * @param account
     * @param serverName
     * @return
     */
    internal fun deleteCert(account: String, serverName: String): Boolean {
        if (!certExists(account, serverName)) {
            throw CoreException(CoreErrorCode.USER_CERT_NOT_FOUND, "用户证书不存在")
        }
        // Only the local record is deleted; no native call is made here. Afterwards both
        // certExists overloads report false for this pair.
        val id = "$serverName|$account"
        return userCertDao.delete(id)
    }

    /**
     * 检查证书是否存在
     *
     * @param account
     * @param serverName
     * @return
     */
    internal fun certExists(account: String, serverName: String): Boolean {
        // The record key joins server and account with "|". For example, server "s1" and account
        // "u1" give "s1|u1".
        val id = "$serverName|$account"
        return userCertDao.exists(id)
    }


    /**
     * 检查证书是否存在（包括用途的校验）
     *
     * @param account
     * @param serverName
     * @param usageType
     * @return
     */
    internal fun certExists(account: String, serverName: String, usageType: UsageType): Boolean {
        // A missing record is turned into false instead of propagating the CoreException, so
        // callers can branch without a try block.
        val userCertRecord = try {
            getUserCertRecord(account, serverName)
        } catch (exception: CoreException) {
            return false
        }
        // SIGN needs only the record to exist. ENC also needs the doubleCert flag.
        return usageType == UsageType.SIGN || userCertRecord.doubleCert
    }


    /**
     * 是否协同签名证书
     *
     * @param account
     * @param serverName
     * @return
     */
    internal fun isSynergyCert(account: String, serverName: String): Boolean {
        // Throws USER_CERT_NOT_FOUND when no record exists, instead of returning false.
        return getUserCertRecord(account, serverName).synergyCert
    }

    /**
     * 是否双证
     *
     * @param account
     * @param serverName
     * @return
     */
    private fun isDoubleCert(account: String, serverName: String): Boolean {
        return getUserCertRecord(account, serverName).doubleCert
    }


    /**
     * Shared record lookup for the flag queries and getCertInfo. A missing row always becomes
     * USER_CERT_NOT_FOUND.
     */
    private fun getUserCertRecord(account: String, serverName: String): UserCertRecord {
        val id = "$serverName|$account"
        return userCertDao.findOne(id)
            ?: throw CoreException(CoreErrorCode.USER_CERT_NOT_FOUND, "用户证书不存在")
    }

    /**
     * 申请证书
     *
     * @param account
     * @param serverName
     * @param token
     */
    private fun requestCert(
        url: String, account: String,
        serverName: String, token: String, subject: String,
        syncPublicKeyResult: SyncPublicKeyResult? = null
    ): Boolean {
        // callNative4Pack wraps the packer under the label "requestCert". With a synergy result,
        // its synergyT goes into the synergy packer; otherwise the plain packer receives the token
        // with null in the slot after it.
        val userInfoPacks =
            callNative4Pack("requestCert") {
                if (syncPublicKeyResult == null) {
                    CertNativeApi.packRequestCert(
                        appContext,
                        account,
                        "",
                        serverName,
                        "",
                        token,
                        null,
                        subject
                    )
                } else {
                    CertNativeApi.packRequestSynergyCert(
                        appContext,
                        account,
                        "",
                        serverName,
                        "",
                        syncPublicKeyResult.synergyT,
                        token,
                        subject
                    )
                }
            }

        // The packed bytes are posted to the single-certificate path, and the reply is read as
        // RequestCertResp through parseServerResp.
        val respResult = parseServerResp<RequestCertResp>(
            serverName,
            post(url, "v2/szca/general/certRequest", userInfoPacks),
            object :
                TypeReference<RequestCertResp>() {})
        // A single certificate is stored under both SIGN and ENC from the same certData. This lets
        // ENC lookups in getCertInfo and getCert reach it, although certExists still refuses ENC
        // for a single certificate.
        callNative {
            CertNativeApi.saveUserCert(
                appContext,
                account,
                "",
                serverName,
                "",
                respResult.certData,
                UsageType.SIGN
            )
        }
        callNative {
            CertNativeApi.saveUserCert(
                appContext,
                account,
                "",
                serverName,
                "",
                respResult.certData,
                UsageType.ENC
            )
        }
        // The record is written only after both native saves finish. replace overwrites any
        // earlier record with the same key.
        val userCertRecord = UserCertRecord().apply {
            this.account = "$serverName|$account"
            this.certAlgo = appConfigService.getCertAlgo(serverName)
            this.doubleCert = false
            // The synergy flag records which packer was used. renewCert later reads it to decide
            // whether to run the synergy renewal exchange.
            this.synergyCert = syncPublicKeyResult != null
            // A null owner from the server is stored as an empty string.
            this.owner = respResult.owner ?: ""
        }
        userCertDao.replace(userCertRecord)
        return true
    }

    /**
     * 申请双证
     *
     * @param account
     * @param serverName
     * @param token
     */
    private fun requestDoubleCert(
        url: String, account: String,
        serverName: String, token: String, subject: String,
        syncPublicKeyResult: SyncPublicKeyResult? = null
    ): Boolean {
        // Same packer choice as the single request. The synergy packer here takes an extra null
        // argument before the subject.
        val userInfoPacks =
            callNative4Pack("requestDoubleCert") {
                if (syncPublicKeyResult == null) {
                    CertNativeApi.packRequestDoubleCert(
                        appContext,
                        account,
                        "",
                        serverName,
                        "",
                        token,
                        null,
                        subject
                    )
                } else {
                    CertNativeApi.packRequestDoubleSynergyCert(
                        appContext,
                        account,
                        "",
                        serverName,
                        "",
                        syncPublicKeyResult.synergyT,
                        token,
                        null,
                        subject
                    )
                }
            }
        // The reply carries separate SIGN and ENC certificate data plus the encrypted ENC key
        // material saved below.
        val doubleCertResp = parseServerResp<RequestDoubleCertResp>(
            serverName,
            post(
                url,
                "v2/szca/general/doubleCertRequest",
                userInfoPacks
            ), object :
                TypeReference<RequestDoubleCertResp>() {}
        )
        // The SIGN and ENC certificates are saved from their own fields of the reply.
        callNative {
            CertNativeApi.saveUserCert(
                appContext,
                account,
                "",
                serverName,
                "",
                doubleCertResp.signCertData,
                UsageType.SIGN
            )
        }
        callNative {
            CertNativeApi.saveUserCert(
                appContext,
                account,
                "",
                serverName,
                "",
                doubleCertResp.encCertData,
                UsageType.ENC
            )
        }
        // The ENC key pair arrives from the server encrypted. The session key, its symmetric
        // algorithm and both encrypted key halves are passed to the native layer together.
        callNative {
            CertNativeApi.saveUserEncKeyPair(
                appContext,
                account,
                "",
                serverName,
                "",
                doubleCertResp.encryptedSessionKey,
                doubleCertResp.symmAlgo,
                doubleCertResp.encEncryptedPrivateKey,
                doubleCertResp.encEncryptedPublicKey
            )
        }
        val userCertRecord = UserCertRecord().apply {
            this.account = "$serverName|$account"
            this.certAlgo = appConfigService.getCertAlgo(serverName)
            this.doubleCert = true
            this.synergyCert = syncPublicKeyResult != null
            // Unlike the single path, the owner is stored as the server sent it, with no
            // empty-string fallback.
            this.owner = doubleCertResp.owner
        }
        userCertDao.replace(userCertRecord)
        return true
    }

    /**
     * 续期证书
     *
     * @param url
     * @param account
     * @param serverName
     * @param activateCode
     * @param video
     * @param idCardName
     * @param idCardNo
     * @param isNeedSessionId
     * @param verificationSessionId
     * @param subject
     * @return
     */
    @Synchronized
    internal fun renewCert(
        url: String, account: String,
        serverName: String, activateCode: String?, video: ByteArray?,
        idCardName: String?, idCardNo: String?,
        isNeedSessionId: Boolean = false, verificationSessionId: String = "",
        subject: String? = null
    ): Boolean {
        // Reads the record directly so that its synergy and double flags can steer the steps
        // below. A missing record throws before anything is sent.
        val userCertRecord = userCertDao.findOne("$serverName|$account")
            ?: throw CoreException(CoreErrorCode.USER_CERT_NOT_FOUND, "用户证书不存在")
        // The current SIGN certificate is read first. Its subject is the default when the caller
        // passes none.
        val certInfo = getCertInfo(account, serverName, UsageType.SIGN)
        val certSubject = if (subject.isNullOrEmpty()) certInfo.subject else subject
        // The synergy renewal exchange runs only for certificates requested through the synergy
        // packer.
        val renewKeyResult = if (userCertRecord.synergyCert) {
            renewPublicKey(url, account, serverName, certSubject)
        } else null
        // Video bytes are uploaded as an mp4 first. The returned path is sent with the renewal,
        // and without video the path is an empty string.
        val videoFilePath = if (video != null) fileService.uploadFile(url, serverName, video, "mp4") else ""
        // The double path takes only the subject, the key result and the session id. The
        // activation code, video path and ID-card fields go only to the single path.
        val result = if (userCertRecord.doubleCert) {
            renewDoubleCert(
                url,
                account,
                serverName,
                certSubject,
                renewKeyResult,
                isNeedSessionId,
                verificationSessionId
            )
        } else {
            renewCert(
                url, account, serverName, activateCode, videoFilePath,
                idCardName, idCardNo, certSubject,
                renewKeyResult, isNeedSessionId, verificationSessionId
            )
        }
        // The uploaded file is deleted afterwards and any error is swallowed. This runs even when
        // the path is empty and is skipped if the renewal throws.
        try {
            fileService.deleteFile(url, serverName, videoFilePath)
        } catch (_: Throwable) {
        }
        // Both private renewal paths return true or throw, so the result is true whenever this
        // line is reached.
        return result
    }

    /**
     * 续期证书
     *
     * @param url
     * @param account
     * @param serverName
     * @param activateCode
     * @param videoFilePath
     * @param idCardName
     * @param idCardNo
     * @param certSubject
     * @param renewKeyResult
     * @param isNeedSessionId
     * @param verificationSessionId
     * @return
     */
    @Synchronized
    internal fun renewCert(
        url: String, account: String,
        serverName: String, activateCode: String?, videoFilePath: String?,
        idCardName: String?, idCardNo: String?, certSubject: String,
        renewKeyResult: RenewPublicKeyResult? = null,
        isNeedSessionId: Boolean = false,
        verificationSessionId: String = ""
    ): Boolean {
        // When the server enables encryption, non-empty ID-card fields are AES-encrypted with
        // ServerService.key before packing. Null or empty values are sent unchanged.
        val encryptionEnabled = appConfigService.encryptionEnabled(serverName)
        var idCardNoCipher = idCardNo
        if (encryptionEnabled) {
            if (!idCardNo.isNullOrEmpty()) {
                idCardNoCipher = AESUtils.encrypt(idCardNo, ServerService.key)!!
            }
        }
        var idCardNameCipher = idCardName
        if (encryptionEnabled) {
            if (!idCardName.isNullOrEmpty()) {
                idCardNameCipher = AESUtils.encrypt(idCardName, ServerService.key)!!
            }
        }
        // Packs directly without callNative4Pack. The synergy variant adds publicKeyT and signT
        // from the renewal exchange.
        var bizJson = if (renewKeyResult == null) {
            CertNativeApi.packRenewCert(
                appContext, account, "", serverName,
                "", UsageType.SIGN, certSubject, activateCode, videoFilePath,
                idCardNameCipher, idCardNoCipher
            )
        } else {
            CertNativeApi.packRenewSynergyCert(
                appContext, account, "", serverName,
                "", renewKeyResult.publicKeyT, renewKeyResult.signT, certSubject, activateCode, videoFilePath,
                idCardNameCipher, idCardNoCipher
            )
        }
        // A null pack result becomes NATIVE_PACK_ERROR, labelled "renewCert" the same way
        // callNative4Pack labels its packs.
        bizJson ?: throw CoreException(
            CoreErrorCode.NATIVE_PACK_ERROR,
            String.format("%s打包数据出错", "renewCert")
        )
        // When a session id is required and non-blank, the packed JSON is turned into a map,
        // verificationSessionId is added, and the map is written back to bytes. A null
        // re-serialization keeps the original bytes.
        if (isNeedSessionId && verificationSessionId.isNotBlank()) {
            val verificationMap =
                Jackson.obj2Map(String(bizJson, Charsets.UTF_8))?.toMutableMap()
            verificationMap?.put("verificationSessionId", verificationSessionId)
            val userInfoPacksStr = Jackson.obj2String(verificationMap!!)
            userInfoPacksStr?.let {
                bizJson = it.toByteArray()
            }
        }
        // This parse also receives the account, unlike the request paths.
        val respResult = parseServerResp<RenewCertResp>(
            serverName, post(
                url,
                "v2/szca/general/userCertificateVertifyRenew",
                bizJson
            ),
            object : TypeReference<RenewCertResp>() {},
            account
        )
        // As with the request, a single certificate's data is saved under both SIGN and ENC. No
        // record is rewritten, so the double and synergy flags stay as they were.
        CertNativeApi.saveUserCert(
            appContext, account, "", serverName,
            "", respResult.certData, UsageType.SIGN
        )
        CertNativeApi.saveUserCert(
            appContext, account, "", serverName,
            "", respResult.certData, UsageType.ENC
        )
        // The new SIGN key pair is saved only after both certificates are stored. If the post or
        // either save throws, this step never runs.
        CertNativeApi.saveNewKeyPair(
            appContext, account, "", serverName,
            "", UsageType.SIGN
        )
        return true
    }

    /**
     * 双证续期
     * @param url
     * @param account
     * @param serverName
     * @param subject
     * @param renewKeyResult
     * @param isNeedSessionId
     * @param verificationSessionId
     * @return
     */
    @Synchronized
    private fun renewDoubleCert(
        url: String,
        account: String,
        serverName: String,
        subject: String,
        renewKeyResult: RenewPublicKeyResult? = null,
        isNeedSessionId: Boolean = false,
        verificationSessionId: String = ""
    ): Boolean {
        // callNative4Pack handles a null pack, so there is no separate null check here as in the
        // single path.
        var bizJson = callNative4Pack("renewDoubleCert") {
            if (renewKeyResult == null) {
                CertNativeApi.packRenewDoubleCert(
                    appContext,
                    account,
                    "",
                    serverName,
                    "",
                    subject
                )
            } else {
                CertNativeApi.packRenewDoubleSynergyCert(
                    appContext,
                    account,
                    "",
                    serverName,
                    "",
                    renewKeyResult.publicKeyT,
                    renewKeyResult.signT,
                    subject
                )
            }
        }
        // Same session-id injection as the single renewal, applied to the double-renewal JSON.
        if (isNeedSessionId && verificationSessionId.isNotBlank()) {
            val verificationMap =
                Jackson.obj2Map(String(bizJson, Charsets.UTF_8))?.toMutableMap()
            verificationMap?.put("verificationSessionId", verificationSessionId)
            val userInfoPacksStr = Jackson.obj2String(verificationMap!!)
            userInfoPacksStr?.let {
                bizJson = it.toByteArray()
            }
        }
        // The double renewal reply is read with the same response type as a double request.
        val doubleCertResp = parseServerResp<RequestDoubleCertResp>(
            serverName, post(
                url,
                "v2/szca/general/doubleUserCertificateRenew",
                bizJson
            ),
            object : TypeReference<RequestDoubleCertResp>() {},
            account
        )
        callNative {
            CertNativeApi.saveUserCert(
                appContext,
                account,
                "",
                serverName,
                "",
                doubleCertResp.signCertData,
                UsageType.SIGN
            )
        }
        callNative {
            CertNativeApi.saveUserCert(
                appContext,
                account,
                "",
                serverName,
                "",
                doubleCertResp.encCertData,
                UsageType.ENC
            )
        }
        // Order matters: both certificates, then the new SIGN key pair, then the encrypted ENC key
        // pair from the reply.
        callNative {
            CertNativeApi.saveNewKeyPair(
                appContext,
                account,
                "",
                serverName,
                "",
                UsageType.SIGN
            )
        }
        // As at request time, the ENC key pair is replaced with the server-supplied encrypted
        // material.
        callNative {
            CertNativeApi.saveUserEncKeyPair(
                appContext,
                account,
                "",
                serverName,
                "",
                doubleCertResp.encryptedSessionKey,
                doubleCertResp.symmAlgo,
                doubleCertResp.encEncryptedPrivateKey,
                doubleCertResp.encEncryptedPublicKey
            )
        }
        return true
    }


    /**
     * 同步协同签名申请
     *
     * @param url
     * @param account
     * @param serverName
     * @param activateCode
     * @param subject
     * @return
     */
    private fun syncPublicKey(
        url: String, account: String,
        serverName: String, activateCode: String, subject: String
    ): SyncPublicKeyResult {

        // First round of the synergy exchange. The activation code is packed, and the server
        // replies with a public key and synergyR.
        val bizJson =
            callNative4Pack("syncPubKey1") {
                CertNativeApi.packSyncPubKey(
                    appContext,
                    account,
                    "",
                    serverName,
                    "",
                    activateCode
                )
            }
        val syncPublicKeyResp = parseServerResp<SyncPublicKeyResp>(
            serverName,
            post(url, "v2/szca/synergy/syncPublickey", bizJson),
            object : TypeReference<SyncPublicKeyResp>() {})
        // Second round: the server's publicKey and synergyR are packed together with the
        // certificate subject.
        val syncPublickey2 =
            callNative4Pack("syncPubKey2") {
                CertNativeApi.packSyncPubKey2(
                    appContext,
                    account,
                    "",
                    serverName,
                    "",
                    syncPublicKeyResp.publicKey,
                    syncPublicKeyResp.synergyR,
                    subject
                )
            }

        // The second reply supplies synergyT and sig. Both rounds must succeed, because parse
        // errors propagate out of requestCert.
        val syncPublicKey2Resp = parseServerResp<SyncPublicKey2Resp>(
            serverName,
            post(url, "v2/szca/synergy/syncPublickey2", syncPublickey2),
            object :
                TypeReference<SyncPublicKey2Resp>() {})
        // synergyT is the value the synergy request packers consume, and sig is kept in the token
        // field.
        val syncPublicKeyResult = SyncPublicKeyResult()
        syncPublicKeyResult.synergyT = syncPublicKey2Resp.synergyT
        syncPublicKeyResult.token = syncPublicKey2Resp.sig
        return syncPublicKeyResult
    }

    /**
     * 续期协同签名申请
     *
     * @param url
     * @param account
     * @param serverName
     * @param subject
     * @return
     */
    @Synchronized
    private fun renewPublicKey(
        url: String, account: String,
        serverName: String, subject: String
    ): RenewPublicKeyResult {
        // First round of the synergy renewal. It packs only the identity, and its reply carries
        // the four values needed for the second round.
        val bizJson =
            callNative4Pack("renewPublicKey1") {
                CertNativeApi.packRenewPubKey1(
                    appContext,
                    account,
                    "",
                    serverName,
                    ""
                )
            }
        // Like the later renewal calls, these parses receive the account.
        val renewPublicKeyResp = parseServerResp<RenewPublicKeyResp>(
            serverName, post(
                url, "v2/szca/synergy/renewPublickey",
                bizJson
            ), object :
                TypeReference<RenewPublicKeyResp>() {}, account
        )
        // publicKey, syncPublicKeyR, signR and signRR from the first reply are packed with the
        // subject.
        val syncRenewPublickey2 =
            callNative4Pack("renewPublicKey2") {
                CertNativeApi.packRenewPubKey2(
                    appContext,
                    account,
                    "",
                    serverName,
                    "",
                    renewPublicKeyResp.publicKey,
                    renewPublicKeyResp.syncPublicKeyR,
                    renewPublicKeyResp.signR,
                    renewPublicKeyResp.signRR,
                    subject
                )
            }

        // The second reply supplies syncPublicKeyT and signT. The renewal packers take these as
        // publicKeyT and signT.
        val renewPublicKey2Resp = parseServerResp<RenewPublicKey2Resp>(
            serverName, post(
                url, "v2/szca/synergy/renewPublickey2",
                syncRenewPublickey2
            ),
            object : TypeReference<RenewPublicKey2Resp>() {}, account
        )
        // The result pairs the two values that packRenewSynergyCert and packRenewDoubleSynergyCert
        // expect.
        val renewPublicKeyResult = RenewPublicKeyResult()
        renewPublicKeyResult.publicKeyT = renewPublicKey2Resp.syncPublicKeyT
        renewPublicKeyResult.signT = renewPublicKey2Resp.signT
        return renewPublicKeyResult
    }

    /**
     * Name constant for this service.
     */
    companion object {
        const val SERVICE_NAME = "cert_service"
    }
}
