/*
 * Provides one entry point that checks initialization, syncs server configuration and per-account
 * state, and then passes registration, certificate, signing, authorization, seal and
 * auto-authorization calls to service objects obtained through CoreServiceDelegate. Callers create
 * an instance with Builder and then call init() to load the native algorithm library. Until then,
 * any call that reaches syncServerData, checkUserData or a verify method throws. Most public
 * methods run on ServiceExecutor and return a CoreFuture. Before their real request they call
 * syncServerData for server-level work or checkUserData for account work. Shared mutable state is
 * serverUrl, the serverSynced flag and the userSyncRecords cache; changeServerUrl and
 * resetServerState clear the last two together, so the next call syncs again.
 */
package com.daldemex.ent.app.core.sdk

import android.content.Context
import android.content.pm.PackageManager
import com.daldemex.ent.app.core.executor.CoreFuture
import com.daldemex.ent.app.core.executor.ServiceExecutor
import com.daldemex.ent.app.core.model.AppVersion
import com.daldemex.ent.app.core.model.AuthActionType
import com.daldemex.ent.app.core.model.AuthCodeReceiver
import com.daldemex.ent.app.core.model.AuthInfo
import com.daldemex.ent.app.core.model.AuthLog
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
import com.daldemex.ent.app.core.model.PageInfo
import com.daldemex.ent.app.core.model.RegisterResult
import com.daldemex.ent.app.core.model.RequestCreateDoubleVerificationSessionResp
import com.daldemex.ent.app.core.model.ScanQRCodeMsgResp
import com.daldemex.ent.app.core.model.Seal
import com.daldemex.ent.app.core.model.ServerConfig
import com.daldemex.ent.app.core.model.SignPdfAuthFileResp
import com.daldemex.ent.app.core.service.AppConfigService
import com.daldemex.ent.app.core.service.AuthHandleMethod
import com.daldemex.ent.app.core.service.AuthOtherService
import com.daldemex.ent.app.core.service.AuthService
import com.daldemex.ent.app.core.service.CertService
import com.daldemex.ent.app.core.service.CoreServiceDelegate
import com.daldemex.ent.app.core.service.CoreServices
import com.daldemex.ent.app.core.service.RegisterService
import com.daldemex.ent.app.core.service.SealService
import com.daldemex.ent.app.core.service.ServerService
import com.daldemex.ent.app.core.service.SignService
import com.daldemex.ent.app.core.service.UserConfigService
import com.daldemex.ent.app.core.service.UserService
import com.telmelin.ent.cnative.constant.MimeType
import com.telmelin.ent.cnative.constant.NativeConfig
import com.telmelin.ent.cnative.constant.UsageType
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * SDK的核心逻辑接口类(Service Layer)
 * */
class CoreSdk private constructor(builder: Builder) {

    /**
     * app context
     * */
    private val appContext: Context = builder.appContext

    /**
     * 算法库的授权license
     * */
    private var license = builder.license

    /**
     * 服务器地址
     * */
    private var serverUrl = builder.serverUrl

    /**
     * Holds only the static signature helper, so it can be called without building a CoreSdk or
     * calling init().
     */
    companion object {

        /**
         * 获取应用程序的签名
         * */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getAppSignature(context: Context): String? {
            // GET_SIGNATURES asks the package manager to include the signing certificates of this
            // package. A missing package raises NameNotFoundException, which the method passes on
            // to the caller.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Only the first entry of the signatures array is read, in its hex character form. A
            // null package info or a null array gives null through the safe calls.
            return packageInfo?.signatures?.get(0)?.toCharsString()
        }
    }

    /**
     * 初始化标识
     * */
    private val initialized = AtomicBoolean(false)

    /**
     * 配置应用服务的同步标识
     * */
    private val serverSynced = AtomicBoolean(false)

    /**
     * 用户数据同步记录，key为"serverName|account"，true：用户数据一致且证书有效
     * */
    private val userSyncRecords = ConcurrentHashMap<String, Boolean>()

    /**
     * 服务层组件委托
     * */
    private val serverService by CoreServiceDelegate(ServerService::class)
    /**
     * All of these delegate objects are created while the instance is being built, before the init
     * block below. Each service is fetched from its delegate only when the property is read.
     */
    private val appConfigService by CoreServiceDelegate(AppConfigService::class)
    private val registerService by CoreServiceDelegate(RegisterService::class)
    private val userService by CoreServiceDelegate(UserService::class)
    private val userConfigService by CoreServiceDelegate(UserConfigService::class)
    private val certService by CoreServiceDelegate(CertService::class)
    private val authService by CoreServiceDelegate(AuthService::class)
    private val signService by CoreServiceDelegate(SignService::class)
    private val sealService by CoreServiceDelegate(SealService::class)
    private val authOtherService by CoreServiceDelegate(AuthOtherService::class)

    /**
     * Runs once for each constructed instance, with the application context taken by Builder.
     * Every public method runs later than this, so it always finds the services already created.
     */
    init {
        // 创建组件服务
        CoreServices.createServices(appContext)
    }

    /**
     * 提交异步任务
     * */
    private fun <T> submitTask(task: () -> T): CoreFuture<T> {
        // Adapts a plain lambda to ServiceExecutor. The lambda captures this instance, so it reads
        // fields such as serverUrl when it runs, not when it is submitted.
        return ServiceExecutor.submitTask { task() }
    }

    /**
     * 用户获取[CoreSdk]初始化入口
     * */
    @Throws(CoreException::class)
    fun init(): Boolean {
        // The check and the set below are two separate steps. A failed attempt leaves the flag
        // false, so calling init() again retries the whole block.
        if (!initialized.get()) {
            // Copied into NativeConfig before createNativeLib runs. The block is skipped once
            // initialized is true, so a later init() does not apply the license again.
            NativeConfig.license = license
            // 创建本地算法库的上下文
            if (!appConfigService.createNativeLib()) throw CoreException(6720005, "\u521b\u5efa\u7b97\u6cd5\u5e93\u5931\u8d25")
            // Set only after createNativeLib returned true. A false return throws just above, and
            // the flag stays false.
            initialized.set(true)
        }
        // Always true when reached, because the flag is never cleared anywhere. Failure shows only
        // as the exception.
        return initialized.get()
    }

    /**
     * 更新服务地址
     * */
    fun changeServerUrl(serverUrl: String) {
        // Tasks that have not yet run will read the new address, because they read the field at
        // run time.
        this.serverUrl = serverUrl
        // Resets the register service, drops the server sync flag and empties the user cache. The
        // next syncServerData then redoes every step against the new URL, and each account is
        // checked again.
        registerService.reset()
        serverSynced.set(false)
        userSyncRecords.clear()
    }

    /**
     * 重置服务器同步标识
     * */
    fun resetServerState() {
        // Same clearing as changeServerUrl but keeps the current serverUrl. Use it to force a full
        // resync against the same server.
        registerService.reset()
        serverSynced.set(false)
        userSyncRecords.clear()
    }

    /**
     * 检查服务器状态
     * */
    fun checkServerState(serverName: String, url: String) = submitTask {
        // Uses the url argument, not the serverUrl field. It skips selfCheck and leaves
        // serverSynced unchanged, so it works before init() and does not count as a completed
        // sync.
        serverService.checkServerState(serverName, url)
    }

    /**
     * 生成App临时密钥
     * */
    fun genAppTempKey(serverName: String) {
        // Runs on the calling thread with the current serverUrl and without selfCheck. It repeats
        // the second step of syncServerData but does not touch serverSynced.
        serverService.genAppTempKey(serverName, serverUrl)
    }

    /**
     * 自检逻辑
     * */
    @Throws(CoreException::class)
    private fun selfCheck() {
        // Shared guard for syncServerData (and so for checkUserData) and for the three verify
        // methods. It throws CoreException 6720004 until init() has succeeded.
        if (!initialized.get()) throw CoreException(6720004, "SDK\u7ec4\u4ef6\u6ca1\u521d\u59cb\u5316")
    }

    /**
     * 同步配置服务
     * */
    @Synchronized
    @Throws(CoreException::class)
    private fun syncServerData(serverName: String) {
        // Runs under the CoreSdk monitor, so concurrent tasks do the sequence below at most once
        // at a time. The others wait and then see serverSynced already true.
        selfCheck()
        // The flag covers the whole instance, not a single serverName. After one successful sync,
        // calls for any serverName skip these steps until a reset clears it.
        if (!serverSynced.get()) {
            // 服务器状态检查
            serverService.checkServerState(serverName, serverUrl)
            // 生成授权App的临时密钥对
            serverService.genAppTempKey(serverName, serverUrl)
            // 同步服务器配置
            appConfigService.syncAppConfig(serverName, serverUrl)
            // Protocol data is fetched only when certRankLevel for this serverName is not blank.
            // The check comes after syncAppConfig in the sequence.
            if (appConfigService.certRankLevel(serverName).isNotBlank()) {
                // 同步协议数据
                registerService.getHtmlProtocolData(serverName, serverUrl)
            }
            // Set last. An exception in any earlier step leaves it false, so the next call reruns
            // the full sequence from the state check, including a new temporary key.
            serverSynced.set(true)
        }
    }

    /**
     * 通过账号和服务名称检测用户数据是否一致且证书有效
     * */
    @Synchronized
    @Throws(CoreException::class)
    fun checkUserData(account: String, serverName: String): Boolean {
        // This method and syncServerData lock the same monitor, and the nested call re-enters it.
        // So one thread at a time runs the whole server-plus-account check, and other account
        // calls block meanwhile.
        syncServerData(serverName)
        // For serverName "srvA" and account "alice" the key is "srvA|alice". This is the same
        // format requestUserCert writes.
        val key = "$serverName|$account"
        // Only a stored true counts as synced. A missing entry or a stored false both lead to a
        // fresh check, so failures are retried on every call, while successes are reused until a
        // reset.
        val userSynced = userSyncRecords[key] == true
        if (!userSynced) {
            // The && means certificate validity is checked only when the data is consistent. For
            // example, an inconsistent account stores false without calling checkUserCertValidity.
            userSyncRecords[key] =
                userService.checkUserDataConsistency(serverUrl, account, serverName) && userService.checkUserCertValidity(account, serverName)
        }
        // Returns the value just stored or cached. The elvis operator covers an entry that a
        // concurrent clear removed, since changeServerUrl and resetServerState do not take this
        // monitor.
        return userSyncRecords[key] ?: false
    }

    /**
     * 用户是否存在
     * */
    fun userExists(account: String, serverName: String) = checkUserData(account, serverName)

    /**
     * 获取应用最新版本信息
     * */
    fun getAppLatestVersion(serverName: String) = submitTask {
        // Server sync comes first, so the first call to this method may also do the state check,
        // key generation and config sync.
        syncServerData(serverName)
        serverService.getAppLatestVersion(serverName, serverUrl)
    }

    /**
     * 获取服务器的时间戳
     * */
    fun getServerTimestamp(serverName: String) = submitTask {
        syncServerData(serverName)
        // Unlike getAppLatestVersion, this call receives only serverName and no serverUrl.
        serverService.getServerTimestamp(serverName)
    }

    /**
     * 获取证书续期天数
     * */
    fun getRenewCertCdDays(serverName: String): Int {
        // Synchronous and unguarded: no selfCheck or server sync runs first.
        return appConfigService.getRenewCertCdDays(serverName)
    }

    /**
     * 检查用户的证书是否存在
     * @param check 是否同时检查用户数据的有效性
     * */
    fun userCertExists(account: String, serverName: String, check: Boolean) = submitTask {
        // The local certificate lookup runs first, on the executor thread.
        val certExists = certService.certExists(account, serverName)
        if (check) {
            // Because of &&, checkUserData runs only when the certificate exists. A missing
            // certificate returns false without any server sync.
            certExists && checkUserData(account, serverName)
        } else {
            // With check false, neither init() nor server sync is needed.
            certExists
        }
    }

    /**
     * 删除用户证书
     * */
    @Throws(CoreException::class)
    fun deleteUserCert(account: String, serverName: String): Boolean {
        // Runs on the calling thread with no init check or sync.
        return certService.deleteCert(account, serverName)
    }

    /**
     * 删除用户
     * */
    @Throws(CoreException::class)
    fun deleteUser(account: String, serverName: String): Boolean {
        // Runs on the calling thread with no init check or sync, like deleteUserCert.
        return userService.deleteUser(account, serverName)
    }

    // ------------------- 个人开户服务 -------------------

    /**
     * 获取应用服务器配置
     * */
    fun getServerConfig(serverName: String) = submitTask {
        syncServerData(serverName)
        // Read after the sync, so the config returned comes from the syncAppConfig pass above or
        // from an earlier one.
        appConfigService.getServerConfig(serverName)
    }

    /**
     * 发送认证验证码并获取验证码接收方式
     * @see AuthCodeReceiver
     * */
    fun getAuthCode(account: String, serverName: String) = submitTask {
        syncServerData(serverName)
        // The result of sending the code is discarded. The future's value is the receiver type
        // read from app config on the next line, unless this call throws.
        registerService.getAuthCode(serverUrl, account, serverName)
        appConfigService.getAuthCodeReceiver(serverName)
    }

    /**
     * 通过验证码注册用户
     * @see RegisterResult
     * */
    fun registerByAuthCode(
        account: String, serverName: String, authCode: String, phone: String? = null, email: String? = null, pin: String? = null
    ) = submitTask {
        syncServerData(serverName)
        // phone, email and pin are optional and are forwarded as null when the caller omits them.
        registerService.registerByAuthCode(serverUrl, account, serverName, authCode, phone, email, pin)
    }

    /**
     * 识别身份证
     * @param photo 身份证照片
     * @see IdCard
     * */
    fun recognizeIdCard(serverName: String, photo: ByteArray) = submitTask {
        syncServerData(serverName)
        // The photo bytes are passed through unchanged. Only serverName and the photo go to the
        // service, with no account.
        registerService.recognizeIdCard(serverName, serverUrl, photo)
    }

    /**
     * 核查身份证号码是否有效性
     * */
    fun verifyIdCardNo(account: String, serverName: String, no: String) = submitTask {
        syncServerData(serverName)
        // Sends the number with a null name to one endpoint path. verifyIdCardName uses the other
        // path with these two arguments swapped.
        registerService.verifyIdCard(serverUrl, "v2/szca/general/validateUserIdCard", account, serverName, no, null)
    }

    /**
     * 核查身份证姓名是否与身份证号码匹配有效性
     * */
    fun verifyIdCardName(account: String, serverName: String, name: String) = submitTask {
        syncServerData(serverName)
        // Mirror of verifyIdCardNo: the number is null and only the name is sent.
        registerService.verifyIdCard(serverUrl, "v2/szca/general/validateUserIdCardName", account, serverName, null, name)
    }

    /**
     * 生成活体请求参数
     * */
    fun genLiveAuthRequest(serverName: String) = submitTask {
        syncServerData(serverName)
        // The server is synced first; this step is not tied to an account.
        registerService.generateLiveAuthRequest(serverName, serverUrl)
    }

    /**
     * 通过人脸活体验证开户
     * @param video 认证视频的字节流
     * @param idCardName 身份证姓名
     * @param idCardNo 身份证号码
     * @param email 注册邮箱
     * @param phone 注册手机号
     * @see RegisterResult
     * */
    fun registerByLiveAuth(
        account: String, serverName: String, idCardName: String, idCardNo: String, liveAuthRequest: LiveAuthRequest,
        video: ByteArray, phone: String? = null, email: String? = null, pin: String? = null
    ) = submitTask {
        syncServerData(serverName)
        // Only bizNo is taken from liveAuthRequest; its other fields are not forwarded.
        registerService.registerByLiveAuth(
            serverUrl, account, serverName, idCardName, idCardNo, video, liveAuthRequest.bizNo, phone, email, pin
        )
    }

    /**
     * 通过面部识别开户
     * @param verificationSessionId 面部识别会话ID
     * @param fileId 上传认证视频后的文件ID
     * @param idCardName 身份证姓名
     * @param idCardNo 身份证号码
     * @param email 注册邮箱
     * @param phone 注册手机号
     * @see [RegisterResult]
     * */
    fun registerByFaceLivenessAuth(
        account: String,
        serverName: String,
        verificationSessionId: String,
        fileId: String = "",
        idCardName: String,
        idCardNo: String,
        phone: String? = null,
        email: String? = null,
        pin: String? = null
    ) = submitTask {
        syncServerData(serverName)
        // The service takes phone, email and pin before idCardName and idCardNo, unlike this
        // method's parameter order. fileId defaults to an empty string.
        registerService.registerByFaceLivenessAuth(
            serverUrl, account, serverName, verificationSessionId, fileId, phone, email, pin, idCardName, idCardNo
        )
    }

    /**
     * 发送手机短信验证码
     * @param phone 手机号
     * @param account 账号，为空时只同步服务器配置
     * */
    fun getPhoneAuthCode(phone: String, account: String, serverName: String) = submitTask {
        // An empty account means there is no user yet, so only the server-level sync runs. Any
        // other account gets the full user check.
        if (account.isEmpty()) {
            syncServerData(serverName)
        } else {
            // The Boolean result is discarded here and in the wrappers below. Only an exception
            // from checkUserData stops the task; a false result does not.
            checkUserData(account, serverName)
        }
        registerService.getPhoneAuthCode(serverUrl, phone, account, serverName)
    }

    /**
     * 获取协议数据
     * @see HtmlProtocolResp
     * */
    fun getHtmlProtocolData(serverName: String) = submitTask {
        syncServerData(serverName)
        // If the cert rank level is not blank, the first call can fetch protocol data twice: once
        // inside syncServerData and once here.
        registerService.getHtmlProtocolData(serverName, serverUrl)
    }

    /**
     * 同意协议
     * */
    fun protocolAcceptanceApply(serverName: String, map: HashMap<String, String>) = submitTask {
        syncServerData(serverName)
        // The map is forwarded without checks or copying.
        registerService.protocolAcceptanceApply(serverUrl, serverName, map)
    }

    /**
     * 创建双重校验会话
     * @see [RequestCreateDoubleVerificationSessionResp]
     * */
    fun createDoubleVerificationSession(idCardNo: String, idCardName: String, serverName: String) = submitTask {
        syncServerData(serverName)
        // The ID number comes before the name in this call, the reverse of this method's parameter
        // order.
        registerService.createDoubleVerificationSession(serverUrl, idCardNo, idCardName, serverName)
    }

    /**
     * 申请证书，如果不传姓名和身份证号，则由证书服务生成主题信息
     * @param token 申请证书的令牌
     * */
    fun requestUserCert(
        account: String, serverName: String, token: String, idCardName: String? = null, idCardNo: String? = null
    ) = submitTask {
        // Only server sync runs here, not checkUserData, because the user may not hold a
        // certificate yet.
        syncServerData(serverName)
        //  请求证书
        val key = "$serverName|$account"
        // The subject is built from the ID fields when given. With both null, subject generation
        // is left to the certificate service, and an IOException from it fails the task.
        val subject = genCertSubject(account, serverName, idCardName, idCardNo)
        // Writes the request result straight into the user cache. A successful request marks the
        // account as synced without a consistency check, and a failed one stores false so the next
        // call checks again.
        userSyncRecords[key] = certService.requestCert(serverUrl, account, serverName, token, subject)
        // Returns the value just written, or false if a concurrent reset removed it.
        userSyncRecords[key] ?: false
    }

    /**
     * 更新用户证书的活体状态
     * */
    fun renewUserCertLiveState(account: String, serverName: String) = submitTask {
        checkUserData(account, serverName)
        // The cache check above runs first; the live-state renewal then goes to the current
        // serverUrl.
        certService.renewCertLiveState(serverUrl, account, serverName)
    }

    /**
     * 续期用户证书
     * */
    fun renewUserCert(
        account: String,
        serverName: String,
        activateCode: String?,
        video: ByteArray?,
        idCardName: String?,
        idCardNo: String?,
        isNeedSessionId: Boolean = false,
        verificationSessionId: String = ""
    ) = submitTask {
        checkUserData(account, serverName)
        // Runs only when auto-authorization is on for the user and the server supports cloud key
        // storage. In that case the private key must be uploaded before renewal.
        if (userConfigService.getAutoAuthStatus(account, serverName) && appConfigService.supportKeyCloudStorage(serverName)) {
            // 上传用户私钥
            val done = userService.uploadUserPriKey(serverUrl, account, serverName)
            // A failed upload ends the task with false, and renewCert is not called.
            if (!done) return@submitTask done
        }
        // activateCode, video and the ID fields may be null. verificationSessionId is used
        // together with isNeedSessionId, which defaults to false.
        certService.renewCert(
            serverUrl,
            account,
            serverName,
            activateCode,
            video,
            idCardName,
            idCardNo,
            isNeedSessionId,
            verificationSessionId
        )
    }

    /**
     * 生成证书主题信息
     * */
    @Throws(IOException::class)
    private fun genCertSubject(account: String, serverName: String, idCardName: String? = null, idCardNo: String? = null): String {
        // Used only by requestUserCert. Null ID fields are passed on as null.
        return certService.generateSubject(account, serverName, idCardName, idCardNo)
    }

    /**
     * 获取用户证书信息
     * */
    @Throws(CoreException::class)
    fun getUserCertInfo(account: String, serverName: String, usageType: UsageType): CertInfo {
        // Synchronous, with no selfCheck or sync. A missing certificate surfaces from certService.
        return certService.getCertInfo(account, serverName, usageType)
    }

    /**
     * 获取用户证书
     *
     * */
    @Throws(CoreException::class)
    fun getUserCert(account: String, serverName: String, usageType: UsageType): String {
        // Same as getUserCertInfo, but returns the certificate string for the given usage type.
        return certService.getCert(account, serverName, usageType)
    }

    /**
     * p1签名
     * */
    fun p1Sign(account: String, serverName: String, src: ByteArray) = submitTask {
        checkUserData(account, serverName)
        // The certificate type decides where signing happens. A synergy certificate signs through
        // the server at serverUrl; any other signs locally with no URL.
        if (certService.isSynergyCert(account, serverName)) {
            signService.synergySign(serverUrl, account, serverName, src)
        } else {
            signService.p1Sign(account, serverName, src)
        }
    }

    /**
     * p7签名
     * @param attach true： 带原文签名，false：不带原文签名
     * */
    fun p7Sign(account: String, serverName: String, src: ByteArray, attach: Boolean) = submitTask {
        checkUserData(account, serverName)
        if (certService.isSynergyCert(account, serverName)) {
            // attach is forwarded unchanged on both branches.
            signService.synergyP7Sign(serverUrl, account, serverName, src, attach)
        } else {
            signService.p7Sign(account, serverName, src, attach)
        }
    }

    /**
     * 验证p1签名
     * */
    @Throws(CoreException::class)
    fun verifyP1(account: String, serverName: String, src: ByteArray, signedB64: String): Boolean {
        // Runs on the calling thread and needs only init(). No server or user sync happens, so
        // this class makes no network call before verifying.
        selfCheck()
        return signService.verifyP1(account, serverName, src, signedB64)
    }

    /**
     * 验证p7签名（带原文）
     * */
    @Throws(CoreException::class)
    fun verifyP7Attach(signedB64: String): Boolean {
        selfCheck()
        // Needs only the signed data, because the original is inside it.
        return signService.verifyP7Attach(signedB64)
    }

    /**
     * 验证p7签名（不带原文）
     * */
    @Throws(CoreException::class)
    fun verifyP7Detach(src: ByteArray, signedB64: String): Boolean {
        selfCheck()
        // The original bytes are supplied separately, because the signature does not contain them.
        return signService.verifyP7Detach(src, signedB64)
    }

    /**
     * 获取待授权信息
     * */
    fun getAuthInfo(account: String, serverName: String) = submitTask {
        checkUserData(account, serverName)
        // Returns the pending authorization info for this account from the current serverUrl.
        authService.getAuthInfo(serverUrl, account, serverName)
    }

    /**
     * 获取指定的待授权信息摘要
     * */
    fun getAuthInfoByAuthId(account: String, serverName: String, authId: String) = submitTask {
        checkUserData(account, serverName)
        // Same as getAuthInfo but narrowed to one authId.
        authService.getAuthInfoByAuthId(serverUrl, account, serverName, authId)
    }


    /**
     * 授权：同意或拒绝
     * */
    fun auth(account: String, serverName: String, authInfo: AuthInfo, authType: AuthType = AuthType.OK) = submitTask {
        checkUserData(account, serverName)
        // Only approving a seal-type action requires an active seal. Rejections and other action
        // types skip this check.
        if (authInfo.actionType == AuthActionType.SEAL.type && AuthType.OK == authType) {
            val sealId = userConfigService.getActivatedSealId(account, serverName)
            // A null or empty seal id throws ACTIVATED_SEAL_LACK before any request is sent.
            if (sealId.isNullOrEmpty()) throw CoreException(CoreErrorCode.ACTIVATED_SEAL_LACK, "\u6b64\u7528\u6237\u7f3a\u5c11\u6d3b\u8dc3\u7684\u5370\u7ae0")
        }
        authService.auth(serverUrl, account, serverName, authInfo, authType)
    }

    /**
     * 查询最近的一条授权记录
     * */
    fun getLatestAuthLog(account: String, serverName: String) = submitTask {
        checkUserData(account, serverName)
        authService.getLatestAuthLog(serverUrl, account, serverName)
    }

    /**
     * 查询授权记录
     * @param page [page]的取值范围 >= 1
     * @param pageSize [pageSize] >= 0
     * */
    fun getAuthLog(
        account: String, serverName: String, page: Int, pageSize: Int, sysCode: String? = null
    ) = submitTask {
        // Validation runs before checkUserData, so bad paging fails without any sync. For example,
        // page 0 or pageSize -1 throws PARAM_ERROR; pageSize 0 is allowed.
        if (page < 1 || pageSize < 0) throw CoreException(CoreErrorCode.PARAM_ERROR, "\u53c2\u6570\u6709\u8bef")
        checkUserData(account, serverName)
        // sysCode may be null; it is forwarded as given.
        authService.getAuthLog(serverUrl, account, serverName, page, pageSize, sysCode)
    }

    /**
     * 获取印章列表
     * */
    fun getSealList(account: String, serverName: String) = submitTask {
        checkUserData(account, serverName)
        // The seal list is read with no serverUrl.
        sealService.getSealList(account, serverName)
    }

    /**
     * 获取印章的详情
     * */
    fun getSeal(account: String, serverName: String, sealId: String) = submitTask {
        checkUserData(account, serverName)
        // Same local read as getSealList, for one sealId.
        sealService.getSeal(account, serverName, sealId)
    }

    /**
     * 上传印章数据
     * */
    fun uploadSealData(account: String, serverName: String, data: ByteArray, mimeType: MimeType = MimeType.JPG) = submitTask {
        checkUserData(account, serverName)
        // mimeType defaults to JPG when omitted.
        sealService.uploadSealData(serverUrl, account, serverName, data, mimeType)
    }

    /**
     * 删除印章
     * */
    fun deleteSeal(account: String, serverName: String, sealId: String) = submitTask {
        checkUserData(account, serverName)
        // Removes the seal through the server at serverUrl.
        sealService.deleteSeal(serverUrl, account, serverName, sealId)
    }

    /**
     * 更新印章
     * */
    fun updateSealData(account: String, serverName: String, sealId: String, data: ByteArray, mimeType: MimeType = MimeType.JPG) = submitTask {
        checkUserData(account, serverName)
        // mimeType defaults to JPG, as in uploadSealData.
        sealService.updateSealData(serverUrl, account, serverName, sealId, data, mimeType)
    }

    /**
     * 获取当前选用的印章ID
     * */
    fun getActivatedSealId(account: String, serverName: String): String? {
        // Synchronous and unguarded. It returns null when no seal is selected, the same case
        // auth() rejects.
        return userConfigService.getActivatedSealId(account, serverName)
    }

    /**
     * 修改选用的印章
     * */
    fun changeActivatedSeal(account: String, serverName: String, sealId: String) = submitTask {
        checkUserData(account, serverName)
        // The active seal is changed through the server at serverUrl.
        sealService.changeActivatedSeal(serverUrl, account, serverName, sealId)
    }

    /**
     * 获取自动授权的配置信息
     * */
    fun getAutoAuthConfig(account: String, serverName: String) = submitTask {
        checkUserData(account, serverName)
        // The config is read with no serverUrl.
        userConfigService.getAutoAuthConfig(account, serverName)
    }

    /**
     * 更新自动授权配置信息
     * @see AutoAuthConfig
     * */
    fun updateAutoAuthConfig(account: String, serverName: String, autoAuthConfig: AutoAuthConfig) = submitTask {
        checkUserData(account, serverName)
        // The private key is handled first. Because of &&, the config is updated only if that step
        // returns true, so a key failure leaves the config as it was.
        userService.handleUserPriKey(serverUrl, account, serverName, autoAuthConfig.status)
                && userConfigService.updateAutoAuthConfig(serverUrl, account, serverName, autoAuthConfig)
    }

    /**
     * 更新自动授权的状态
     *
     * */
    fun updateAutoAuthStatus(account: String, serverName: String, status: Boolean) = submitTask {
        checkUserData(account, serverName)
        // Same key-first order as updateAutoAuthConfig, using the status argument directly.
        userService.handleUserPriKey(serverUrl, account, serverName, status)
                && userConfigService.updateAutoAuthStatus(serverUrl, account, serverName, status)
    }

    /**
     * 修改用户的自动授权状态，状态更新成功后再处理用户私钥
     * */
    fun updateAutoAuthStatus2(account: String, serverName: String, status: Boolean) = submitTask {
        checkUserData(account, serverName)
        // The preconditions are checked in order: cloud key storage, server auto-auth support, a
        // signing certificate, then an active seal. The first one that fails decides which error
        // code is thrown.
        if (!appConfigService.supportKeyCloudStorage(serverName)) throw CoreException(CoreErrorCode.KEY_CLOUD_STORAGE_NOT_SUPPORT, "\u4e0d\u652f\u6301\u5bc6\u94a5\u4e91\u6258\u7ba1")
        if (!appConfigService.getServerAuthAuthStatus(serverName)) throw CoreException(CoreErrorCode.AUTO_AUTH_NOT_SUPPORT, "\u4e0d\u652f\u6301\u81ea\u52a8\u6388\u6743")
        if (!certService.certExists(account, serverName, UsageType.SIGN)) throw CoreException(CoreErrorCode.USER_CERT_NOT_FOUND, "\u7528\u6237\u8bc1\u4e66\u4e0d\u5b58\u5728")
        if (userConfigService.getActivatedSealId(account, serverName).isNullOrEmpty()) throw CoreException(CoreErrorCode.ACTIVATED_SEAL_LACK, "\u6b64\u7528\u6237\u7f3a\u5c11\u6d3b\u8dc3\u7684\u5370\u7ae0")
        // The reverse of updateAutoAuthStatus: the status is updated first, and handleUserPriKey2
        // runs only after that succeeds.
        if (userConfigService.updateAutoAuthStatus(serverUrl, account, serverName, status)) {
            userService.handleUserPriKey2(serverUrl, account, serverName, status)
        } else {
            // A failed status update returns false without touching the private key.
            false
        }
    }

    /**
     * 修改自动授权状态的开启时间
     * */
    fun updateAutoStatusStartTime(account: String, serverName: String, startTime: String) = submitTask {
        checkUserData(account, serverName)
        // startTime is forwarded as a string with no parsing or validation here.
        userConfigService.updateAutoStatusStartTime(serverUrl, account, serverName, startTime)
    }

    /**
     * 修改自动授权状态的结束时间
     * */
    fun updateAutoStatusEndTime(account: String, serverName: String, endTime: String) = submitTask {
        checkUserData(account, serverName)
        // endTime is forwarded unchanged, like startTime above.
        userConfigService.updateAutoStatusEndTime(serverUrl, account, serverName, endTime)
    }

    /**
     * Stores a password hash for the account after the user check.
     */
    fun updateUserPswHash(account: String, serverName: String, pswHash: String) = submitTask {
        checkUserData(account, serverName)
        // Saved through the user config service with no serverUrl.
        userConfigService.savePswHash(account, serverName, pswHash)
    }

    /**
     * 获取授权的处理方式
     * @see AuthHandleMethod
     * */
    fun getAuthHandleMethod(
        account: String,
        serverName: String,
        authInfo: AuthInfo
    ) = submitTask {
        checkUserData(account, serverName)
        // The handling method is worked out with no serverUrl.
        authService.getAuthHandleMethod(account, serverName, authInfo)
    }

    /**
     * 获取证书等级
     * */
    @Throws(CoreException::class)
    fun certRankLevel(serverName: String): String {
        // Synchronous read of app config with no selfCheck or sync.
        return appConfigService.certRankLevel(serverName)
    }

    /**
     * 获取是否开启等级认证功能
     * */
    @Throws(CoreException::class)
    fun certRankEnabled(serverName: String): Boolean {
        // Synchronous read of app config, like certRankLevel.
        return appConfigService.certRankEnabled(serverName)
    }

    /**
     * 获取是否开启授权他人签名功能
     * */
    @Throws(CoreException::class)
    fun isAuthorizedOther(serverName: String): Boolean {
        // Synchronous read of app config, with no sync beforehand.
        return appConfigService.authorizedOther(serverName)
    }

    /**
     * Returns authTimeOp from app config for serverName. Like its neighbours, it runs
     * synchronously without selfCheck or server sync.
     */
    @Throws(CoreException::class)
    fun authTime(serverName: String): String {
        return appConfigService.authTimeOp(serverName)
    }

    /**
     * 获取授权他人签名的二维码
     * @see GetQRCodeResp
     * */
    @Throws(CoreException::class)
    fun getAuthOtherQrCode(
        account: String,
        serverName: String
    ) = submitTask {
        checkUserData(account, serverName)
        // The QR code is requested from the server at serverUrl.
        authOtherService.getAuthOtherQrCode(serverUrl, account, serverName)
    }

    /**
     * 扫描授权他人签名的二维码
     * @see ScanQRCodeMsgResp
     * */
    @Throws(CoreException::class)
    fun scanAuthOtherQrCode(
        account: String,
        serverName: String,
        info: String
    ) = submitTask {
        checkUserData(account, serverName)
        // info is the scanned content and is forwarded unchanged.
        authOtherService.scanAuthOtherQrCode(serverUrl, account, serverName, info)
    }

    /**
     * 授权他人签名确认
     * @see ConfirmAuthResp
     * */
    @Throws(CoreException::class)
    fun confirmAuthOther(
        account: String,
        serverName: String,
        time: String,
        authId: String
    ) = submitTask {
        // The user check runs before the certificate read below.
        checkUserData(account, serverName)
        // 获取签名证书的序号
        val certInfo = certService.getCertInfo(account, serverName, UsageType.SIGN)
        // Only the serial of the signing certificate is sent. A missing certificate fails in
        // getCertInfo before any request.
        authOtherService.confirmAuthOther(serverUrl, account, serverName, time, certInfo.serial, authId)
    }

    /**
     * 取消授权他人
     * */
    @Throws(CoreException::class)
    fun cancelAuthOther(
        account: String,
        serverName: String,
        authId: String
    ) = submitTask {
        checkUserData(account, serverName)
        // Cancels the authorization identified by authId.
        authOtherService.cancelAuthOther(serverUrl, account, serverName, authId)
    }

    /**
     * 查询授权他人签名列表
     * */
    @Throws(CoreException::class)
    fun listAuthOther(
        account: String,
        serverName: String,
        page: Int,
        pageSize: Int
    ) = submitTask {
        checkUserData(account, serverName)
        // Unlike getAuthLog, page and pageSize are not validated here.
        authOtherService.listAuthOther(serverUrl, account, serverName, page, pageSize)
    }

    /**
     * 查询授权他人记录
     * */
    @Throws(CoreException::class)
    fun queryAuthOtherLog(
        account: String,
        serverName: String,
        page: Int,
        pageSize: Int
    ) = submitTask {
        checkUserData(account, serverName)
        // page and pageSize are forwarded without the range checks used in getAuthLog.
        authOtherService.queryAuthOtherLog(serverUrl, account, serverName, page, pageSize)
    }

    /**
     * 设置默认的授权他人签署用户
     * */
    @Throws(CoreException::class)
    fun setDefaultAuthOtherSigner(
        account: String,
        serverName: String,
        otherId: String,
        isDefault: Boolean
    ) = submitTask {
        checkUserData(account, serverName)
        // isDefault is forwarded as given.
        authOtherService.setDefaultAuthOtherSigner(serverUrl, account, serverName, otherId, isDefault)
    }

    /**
     * pdf授权文件预签名
     * */
    @Throws(CoreException::class)
    fun preSignPdfAuthFile(
        account: String,
        serverName: String,
    ) = submitTask {
        checkUserData(account, serverName)
        // Runs after the same user check as the other authorize-others calls.
        authOtherService.preSignPdfAuthFile(serverUrl, account, serverName)
    }

    /**
     * 保存已经授权的信息
     * */
    @Throws(CoreException::class)
    fun savePdfAuthFile(
        account: String,
        serverName: String,
        uid: String?,
    ) = submitTask {
        checkUserData(account, serverName)
        // uid may be null and is forwarded as is.
        authOtherService.savePdfAuthFile(serverUrl, account, serverName, uid)
    }

    /**
     * App端Build类
     * */
    class Builder(val context: Context) {

        /**
         * Keeps the application context, not the passed one, so the long-lived SDK does not hold
         * the caller's Activity or Service.
         */
        internal var appContext: Context = context.applicationContext

        /**
         * Passed to NativeConfig on the first successful init() whatever it holds. Set it with
         * license() before building.
         */
        internal var license: String = ""

        /**
         * Default server address, replaced by serverUrl(). A built instance can switch it later
         * with changeServerUrl.
         */
        internal var serverUrl: String = "http://sdk-server.example:59081/ent-app-api/"

        /**
         * 设置算法库的授权license
         * */
        fun license(license: String): Builder {
            // Returns this builder so the setters can be chained.
            this.license = license
            return this
        }

        /**
         * 设置服务器地址
         * */
        fun serverUrl(serverUrl: String): Builder {
            // Changes only the builder. An instance already built keeps its own copy.
            this.serverUrl = serverUrl
            return this
        }

        /**
         * Each build creates a fresh instance that runs createServices again. Each instance has
         * its own flags and cache, so init() must be called on every one.
         */
        fun build(): CoreSdk {
            return CoreSdk(this)
        }
    }
}
