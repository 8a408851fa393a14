/*
 * Wraps one lazily built CoreSdk so callers never pass a server id: most methods look up the
 * active ServerInfo row through ServerDataDao and forward its id, together with the caller's
 * arguments, to the CoreSdk method of the same name. The SDK is built on first use from the active
 * server's URL and a license read from app metadata, and init() is run on it right after. The
 * methods that authorize others take the account from SerActMapDao rather than from the caller.
 * Most results are passed through get() before being returned, while a few SDK values are returned
 * as they come.
 */
package com.telmelin.ent.app.data.sdk

import android.content.Context

import com.daldemex.ent.app.core.model.AuthCodeReceiver
import com.daldemex.ent.app.core.model.AuthInfo
import com.daldemex.ent.app.core.model.AuthType
import com.daldemex.ent.app.core.model.AuthorizedRecord
import com.daldemex.ent.app.core.model.AuthorizedUser
import com.daldemex.ent.app.core.model.AutoAuthConfig
import com.daldemex.ent.app.core.model.CertInfo
import com.daldemex.ent.app.core.model.CertLiveState
import com.daldemex.ent.app.core.model.ConfirmAuthResp
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.GetQRCodeResp
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.daldemex.ent.app.core.model.IdCard
import com.daldemex.ent.app.core.model.LiveAuthRequest
import com.daldemex.ent.app.core.model.RegisterResult
import com.daldemex.ent.app.core.model.RequestCreateDoubleVerificationSessionResp
import com.daldemex.ent.app.core.model.ScanQRCodeMsgResp
import com.daldemex.ent.app.core.model.Seal
import com.daldemex.ent.app.core.model.ServerConfig
import com.daldemex.ent.app.core.model.SignPdfAuthFileResp
import com.daldemex.ent.app.core.sdk.CoreSdk
import com.daldemex.ent.app.core.service.AuthHandleMethod
import com.daldemex.ent.app.core.util.Loggy
import com.telmelin.ent.app.config.MetaDataKey
import com.telmelin.ent.app.data.db.SerActMapDao
import com.telmelin.ent.app.data.db.ServerDataDao
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.viewmodel.ServerUrl
import com.telmelin.ent.base.ext.getAppMetaData
import com.telmelin.ent.cnative.constant.MimeType
import com.telmelin.ent.cnative.constant.UsageType

import java.util.HashMap

import org.koin.java.KoinJavaComponent.inject

/**
 * Holds no state of its own beyond the injected DAOs and the lazy SDK, so the server id is read
 * again from the database on every call that needs it.
 */
class AppCoreApi {
    /**
     * Koin's inject delegate resolves the Context on first access, not at construction, so the
     * class can be created before Koin has started as long as no member is touched.
     */
    private val context: Context by inject(Context::class.java)

    /**
     * Supplies the account used by every method that calls getServerAccount().
     */
    private val serActMapDao: SerActMapDao by inject(SerActMapDao::class.java)
    /**
     * Source of every ServerInfo this class returns and of the server id passed to the SDK.
     */
    private val serverDataDao: ServerDataDao by inject(ServerDataDao::class.java)

    /**
     * Built once, on the first call that touches coreSdk, so the server URL it receives is the one
     * active at that moment; later changes to the active row do not rebuild it, and
     * changeServerUrl is the only path here that passes a new URL to the SDK.
     */
    private val coreSdk: CoreSdk by lazy {
        CoreSdk.Builder(context).apply {
            // getServerInfo() may write to the database here, because it marks the default server
            // as active when no row is active.
            serverUrl(getServerInfo().url)
            license(context.getAppMetaData("SZCA_SDK_LICENSE"))
        }.build().apply {
            // init() runs inside the lazy block, so the instance every method receives has already
            // been initialized.
            init()
        }
    }

    /**
     * The !! throws a NullPointerException when no active row exists, unlike getServerInfo(),
     * which falls back to the default server.
     */
    fun getExistServerInfo(): ServerInfo {
        return serverDataDao.getServerUrl()!!
    }

    // 获取激活状态的url
    fun getServerInfo(): ServerInfo {
        // Fallback order: the active row, then the stored row whose URL matches the metadata
        // default (promoted to active and saved), then an unsaved placeholder.
        var serverInfo = serverDataDao.getServerUrl()
        // Logs at error level each time an active row is found; this is a log call only and
        // changes no state.
        if (null != serverInfo) Loggy.e("null != serverInfo : serverInfo.url: ${serverInfo.url}")
        if (null == serverInfo) {
            val defaultServerUrl = getDefaultServerUrl()
            serverInfo = serverDataDao.getServerUrl(defaultServerUrl.toUrl())
            if (null != serverInfo) {
                // The status is set and persisted before returning, so later calls find this row
                // through the first lookup and skip the fallback.
                serverInfo.status = true
                serverDataDao.updateServer(serverInfo)
            } else {
                // This placeholder is not stored, so the next call runs the whole fallback again;
                // its id is what getServerID() passes to the SDK when no server is configured.
                serverInfo = ServerInfo(id = "", url = "", status = false)
            }
        }
        return serverInfo
    }

    /**
     * Unlike getServerInfo(), this looks up a row by URL whether or not it is active and returns
     * null when none matches.
     */
    fun getServerInfo(url: String): ServerInfo? {
        return serverDataDao.getServerUrl(url)
    }

    fun getServerUrl(): ServerUrl {
        return ServerUrl.parse(getServerInfo())
    }

    fun getAllServer(): List<ServerInfo> {
        return serverDataDao.getAllServerInfo()
    }

    /**
     * Called once for each SDK request, so switching the active row in ServerDataDao changes which
     * server id later requests use, with no restart needed.
     */
    fun getServerID(): String {
        return getServerInfo().id
    }

    fun getDefaultServerUrl(): ServerUrl {
        // The URL comes from the app metadata key, and the name is assigned after parsing, so
        // every call returns a new ServerUrl with that fixed name.
        return ServerUrl.parse(context.getAppMetaData(MetaDataKey.SERVER_BASE_URL)).apply { name = "SZCA_CERT_SERVER" }
    }

    /**
     * Forwards to the SDK only; the database rows and their status are not changed here.
     */
    fun changeServerUrl(url: String) {
        coreSdk.changeServerUrl(url)
    }

    fun resetServerState() {
        coreSdk.resetServerState()
    }

    @Throws(CoreException::class)
    fun getServerAccount(ignoreNull: Boolean = false): String {
        // The account is read fresh on each call, so an account mapped after startup is picked up
        // right away.
        val account = serActMapDao.getAccount()
        // Blank counts as missing: with ignoreNull false, both null and "   " throw
        // MAPPING_ID_ERROR, while with ignoreNull true a null becomes "" and a blank value is
        // returned unchanged.
        if (!ignoreNull && account.isNullOrBlank()) {
            throw CoreException(CoreErrorCode.MAPPING_ID_ERROR, "当前服务器中未查询到激活状态的账号数据")
        }
        return account ?: ""
    }

    @Throws(CoreException::class)
    fun checkServerState(url: String): Boolean {
        // Checks the given URL against the active server's id, not against the URL the SDK was
        // built with.
        return coreSdk.checkServerState(getServerID(), url).get()
    }

    fun userExists(account: String): Boolean {
        // Has no @Throws declaration, unlike most neighbours, so Java callers are not told to
        // catch CoreException here.
        return coreSdk.userExists(account, getServerID())
    }

    @Throws(CoreException::class)
    fun getServerConfig(): ServerConfig {
        return coreSdk.getServerConfig(getServerID()).get()
    }

    @Throws(CoreException::class)
    fun deleteUser(account: String): Boolean {
        return coreSdk.deleteUser(account, getServerID())
    }

    @Throws(CoreException::class)
    fun userCertExists(account: String): Boolean {
        // Passes false as the third argument; checkUserCertValid below makes the same call with
        // true, and that flag is the only difference between the two.
        return coreSdk.userCertExists(account, getServerID(), false).get()
    }

    @Throws(CoreException::class)
    fun checkUserCertValid(account: String): Boolean {
        return coreSdk.userCertExists(account, getServerID(), true).get()
    }

    @Throws(CoreException::class)
    fun getRenewCertCdDays(): Int {
        return coreSdk.getRenewCertCdDays(getServerID())
    }

    @Throws(CoreException::class)
    fun getAuthCode(account: String): AuthCodeReceiver {
        return coreSdk.getAuthCode(account, getServerID()).get()
    }

    fun genAppTempKey() {
        coreSdk.genAppTempKey(getServerID())
    }

    @Throws(CoreException::class)
    fun registerByAuthCode(
        account: String, authCode: String,
        phone: String? = null, email: String? = null,
        pin: String? = null
    ): RegisterResult {
        // Optional contact fields and pin default to null and are passed on as null when omitted.
        return coreSdk.registerByAuthCode(account, getServerID(), authCode, phone, email, pin).get()
    }

    @Throws(CoreException::class)
    fun requestUserCert(
        account: String, token: String,
        idCardName: String? = null, idCardNo: String? = null
    ): Boolean {
        return coreSdk.requestUserCert(account, getServerID(), token, idCardName, idCardNo).get()
    }

    @Throws(CoreException::class)
    fun recognizeIdCard(photo: ByteArray): IdCard {
        return coreSdk.recognizeIdCard(getServerID(), photo).get()
    }

    @Throws(CoreException::class)
    fun verifyIdCardNo(account: String, no: String): Boolean {
        return coreSdk.verifyIdCardNo(account, getServerID(), no).get()
    }

    @Throws(CoreException::class)
    fun verifyIdCardName(account: String, name: String): Boolean {
        return coreSdk.verifyIdCardName(account, getServerID(), name).get()
    }

    @Throws(CoreException::class)
    fun checkUserData(account: String): Boolean {
        return coreSdk.checkUserData(account, getServerID())
    }

    @Throws(CoreException::class)
    fun genLiveAuthRequest(): LiveAuthRequest {
        return coreSdk.genLiveAuthRequest(getServerID()).get()
    }

    @Throws(CoreException::class)
    fun registerByLiveAuth(
        account: String,
        idCardName: String, idCardNo: String,
        liveAuthRequest: LiveAuthRequest, video: ByteArray,
        phone: String? = null, email: String? = null, pin: String? = null
    ): RegisterResult {
        return coreSdk.registerByLiveAuth(
            account,
            getServerID(),
            idCardName,
            idCardNo,
            liveAuthRequest,
            video,
            phone,
            email,
            pin
        ).get()
    }

    @Throws(CoreException::class)
    fun registerByFaceLivenessAuth(
        account: String,
        idCardName: String, idCardNo: String, verificationSessionId: String, fileId: String = "",
        phone: String? = null, email: String? = null, pin: String? = null,
    ): RegisterResult {
        // Argument order differs from this method's own signature: the session id and fileId are
        // passed before the ID-card name and number, so named arguments are the safer way to call
        // it.
        return coreSdk.registerByFaceLivenessAuth(
            account, getServerID(),
            verificationSessionId,
            fileId,
            idCardName,
            idCardNo,
            phone,
            email,
            pin
        ).get()
    }

    @Throws(CoreException::class)
    fun getHtmlProtocolData(): List<HtmlProtocolResp> {
        return coreSdk.getHtmlProtocolData(getServerID()).get()
    }

    @Throws(CoreException::class)
    fun protocolAcceptanceApply(map: HashMap<String, String>): Boolean {
        return coreSdk.protocolAcceptanceApply(getServerID(), map).get()
    }

    @Throws(CoreException::class)
    fun createDoubleVerificationSession(
        idCardNo: String,
        idCardName: String
    ): RequestCreateDoubleVerificationSessionResp {
        return coreSdk.createDoubleVerificationSession(idCardNo, idCardName, getServerID()).get()
    }

    @Throws(CoreException::class)
    fun getUserCertInfo(account: String, usageType: UsageType): CertInfo {
        // Returns the SDK value directly with no get(), like getRenewCertCdDays and checkUserData.
        return coreSdk.getUserCertInfo(account, getServerID(), usageType)
    }

    @Throws(CoreException::class)
    fun renewUserCertLiveState(account: String): CertLiveState {
        return coreSdk.renewUserCertLiveState(account, getServerID()).get()
    }

    @Throws(CoreException::class)
    fun getServerTimestamp(): Long {
        return coreSdk.getServerTimestamp(getServerID()).get()
    }

    @Throws(CoreException::class)
    fun renewUserCert(
        account: String,
        activateCode: String?,
        video: ByteArray?,
        idCardName: String?,
        idCardNo: String?,
        isNeedSessionId: Boolean = false,
        verificationSessionId: String = ""
    ): Boolean {
        // isNeedSessionId defaults to false and verificationSessionId to an empty string, so
        // callers that renew without a session need not pass either one.
        return coreSdk.renewUserCert(
            account, getServerID(),
            activateCode, video, idCardName, idCardNo, isNeedSessionId,verificationSessionId
        ).get()
    }

    @Throws(CoreException::class)
    fun getAuthInfoByAuthId(account: String, authId: String): AuthInfo {
        return coreSdk.getAuthInfoByAuthId(account, getServerID(), authId).get()
    }

    @Throws(CoreException::class)
    fun getAuthInfo(account: String): AuthInfo {
        return coreSdk.getAuthInfo(account, getServerID()).get()
    }

    @Throws(CoreException::class)
    fun getAuthHandleMethod(account: String, authInfo: AuthInfo): AuthHandleMethod {
        return coreSdk.getAuthHandleMethod(account, getServerID(), authInfo).get()
    }

    @Throws(CoreException::class)
    fun auth(account: String, authInfo: AuthInfo, authType: AuthType): Boolean {
        return coreSdk.auth(account, getServerID(), authInfo, authType).get()
    }

    @Throws(CoreException::class)
    fun getSealList(account: String): List<Seal> {
        return coreSdk.getSealList(account, getServerID()).get()
    }

    @Throws(CoreException::class)
    fun getSeal(account: String, sealId: String): Seal {
        return coreSdk.getSeal(account, getServerID(), sealId).get()
    }

    @Throws(CoreException::class)
    fun uploadSealData(account: String, data: ByteArray, mimeType: MimeType = MimeType.JPG): String {
        // The image type defaults to JPG; pass the matching MimeType for other formats, as
        // updateSealData also expects.
        return coreSdk.uploadSealData(account, getServerID(), data, mimeType).get()
    }

    @Throws(CoreException::class)
    fun deleteSeal(account: String, sealId: String): Boolean {
        return coreSdk.deleteSeal(account, getServerID(), sealId).get()
    }

    @Throws(CoreException::class)
    fun updateSealData(
        account: String,
        sealId: String,
        data: ByteArray,
        mimeType: MimeType = MimeType.JPG
    ): Boolean {
        return coreSdk.updateSealData(account, getServerID(), sealId, data, mimeType).get()
    }

    @Throws(CoreException::class)
    fun changeActivatedSeal(account: String, sealId: String): Boolean {
        return coreSdk.changeActivatedSeal(account, getServerID(), sealId).get()
    }

    fun getActivatedSealId(account: String): String? {
        // May return null and declares no CoreException, unlike the other seal methods.
        return coreSdk.getActivatedSealId(account, getServerID())
    }

    @Throws(CoreException::class)
    fun getAutoAuthConfig(account: String): AutoAuthConfig {
        return coreSdk.getAutoAuthConfig(account, getServerID()).get()
    }

    @Throws(CoreException::class)
    fun updateAutoAuthStatus(account: String, status: Boolean): Boolean {
        return coreSdk.updateAutoAuthStatus(account, getServerID(), status).get()
    }

    @Throws(CoreException::class)
    fun updateAutoAuthStatus2(account: String, status: Boolean): Boolean {
        return coreSdk.updateAutoAuthStatus2(account, getServerID(), status).get()
    }

    @Throws(CoreException::class)
    fun updateAutoAuthConfig(account: String, autoAuthConfig: AutoAuthConfig): Boolean {
        return coreSdk.updateAutoAuthConfig(account, getServerID(), autoAuthConfig).get()
    }

    @Throws(CoreException::class)
    fun updateUserPswHash(account: String, pswHash: String): Boolean {
        return coreSdk.updateUserPswHash(account, getServerID(), pswHash).get()
    }

    @Throws(CoreException::class)
    fun p1Sign(account: String, src: ByteArray): String {
        return coreSdk.p1Sign(account, getServerID(), src).get()
    }

    @Throws(CoreException::class)
    fun p7Sign(account: String, src: ByteArray, attach: Boolean): String {
        return coreSdk.p7Sign(account, getServerID(), src, attach).get()
    }

    @Throws(CoreException::class)
    fun verifyP1(account: String, src: ByteArray, signedB64: String): Boolean {
        // Needs the account and server because it verifies against the user's own key, while the
        // two P7 checks below take only the signed data.
        return coreSdk.verifyP1(account, getServerID(), src, signedB64)
    }

    @Throws(CoreException::class)
    fun verifyP7Attach(signedB64: String): Boolean {
        // Uses no server id or account, so it works even when getServerInfo() would return the
        // placeholder.
        return coreSdk.verifyP7Attach(signedB64)
    }

    @Throws(CoreException::class)
    fun verifyP7Detach(src: ByteArray, signedB64: String): Boolean {
        return coreSdk.verifyP7Detach(src, signedB64)
    }

    @Throws(CoreException::class)
    fun certRankLevel(): String {
        return coreSdk.certRankLevel(getServerID())
    }

    @Throws(CoreException::class)
    fun certRankEnabled(): Boolean {
        return coreSdk.certRankEnabled(getServerID())
    }

    @Throws(CoreException::class)
    fun authTime(): String {
        return coreSdk.authTime(getServerID())
    }

    @Throws(CoreException::class)
    fun isAuthorizedOther(): Boolean {
        return coreSdk.isAuthorizedOther(getServerID())
    }

    @Throws(CoreException::class)
    fun getAuthOtherQrCode(): GetQRCodeResp {
        // getServerAccount() is called with ignoreNull false, so this and every method below throw
        // MAPPING_ID_ERROR before reaching the SDK when no account is mapped.
        return coreSdk.getAuthOtherQrCode(getServerAccount(), getServerID()).get()
    }

    @Throws(CoreException::class)
    fun scanAuthOtherQrCode(info: String): ScanQRCodeMsgResp {
        return coreSdk.scanAuthOtherQrCode(getServerAccount(), getServerID(), info).get()
    }

    @Throws(CoreException::class)
    fun confirmAuthOther(time: String, authId: String): ConfirmAuthResp {
        return coreSdk.confirmAuthOther(getServerAccount(), getServerID(), time, authId).get()
    }

    @Throws(CoreException::class)
    fun cancelAuthOther(authId: String): Boolean {
        return coreSdk.cancelAuthOther(getServerAccount(), getServerID(), authId).get()
    }

    @Throws(CoreException::class)
    fun listAuthOther(page: Int, pageSize: Int): List<AuthorizedUser> {
        // page and pageSize are passed on unchanged; no range check is made here.
        return coreSdk.listAuthOther(getServerAccount(), getServerID(), page, pageSize).get()
    }

    @Throws(CoreException::class)
    fun queryAuthOtherLog(page: Int, pageSize: Int): List<AuthorizedRecord> {
        return coreSdk.queryAuthOtherLog(getServerAccount(), getServerID(), page, pageSize).get()
    }

    @Throws(CoreException::class)
    fun setDefaultAuthOtherSigner(otherId: String, isDefault: Boolean): Boolean {
        // Re-reads the account and the server id on each call, like the other authorize-others
        // methods, so it follows whichever mapping is current.
        return coreSdk.setDefaultAuthOtherSigner(
            getServerAccount(),
            getServerID(),
            otherId,
            isDefault
        ).get()
    }

    @Throws(CoreException::class)
    fun preSignPdfAuthFile(): SignPdfAuthFileResp {
        return coreSdk.preSignPdfAuthFile(getServerAccount(), getServerID()).get()
    }

    @Throws(CoreException::class)
    fun savePdfAuthFile(uid: String?): Boolean {
        // A null uid is passed to the SDK as is.
        return coreSdk.savePdfAuthFile(getServerAccount(), getServerID(), uid).get()
    }
}
