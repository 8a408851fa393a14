/*
 * Runs the user registration flows against a server: requesting verification codes, registering by
 * code, recognizing and binding ID cards, liveness-based registration, and protocol and
 * double-verification requests. Most calls check the server's configured register method through
 * AppConfigService, make sure a temporary key exists through genAppTempKey, pack a request through
 * RegisterNativeApi inside callNative4Pack, post it to a fixed path, and hand the response bytes
 * to parseServerResp with a TypeReference naming the expected response type. ID card fields are
 * AES-encrypted with ServerService.key when encryption is enabled for that server. The
 * temporary-key flag is per instance, while the fetched protocol list is kept in the companion
 * object and so is shared by every instance.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import com.daldemex.ent.app.core.R
import com.daldemex.ent.app.core.api.AuthOnlineApi
import com.daldemex.ent.app.core.ext.scale
import com.daldemex.ent.app.core.ext.toBitmap
import com.daldemex.ent.app.core.ext.toBytes
import com.daldemex.ent.app.core.http.HttpContentType
import com.daldemex.ent.app.core.http.HttpHeaderField
import com.daldemex.ent.app.core.model.BaseServerResp
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.GetAuthRandomNumberResp
import com.daldemex.ent.app.core.model.HtmlProtocolListResp
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.daldemex.ent.app.core.model.IdCard
import com.daldemex.ent.app.core.model.IdcardRecogResp
import com.daldemex.ent.app.core.model.LiveAuthRequest
import com.daldemex.ent.app.core.model.RegisterMethod
import com.daldemex.ent.app.core.model.RegisterResp
import com.daldemex.ent.app.core.model.RegisterResult
import com.daldemex.ent.app.core.model.RequestCreateDoubleVerificationSessionResp
import com.daldemex.ent.app.core.model.ServerResCode
import com.daldemex.ent.app.core.util.Jackson
import com.daldemex.ent.app.core.util.aes.AESUtils
import com.fasterxml.jackson.core.type.TypeReference
import com.telmelin.ent.cnative.api.AppNativeApi
import com.telmelin.ent.cnative.api.RegisterNativeApi
import org.json.JSONObject

/**
 * 注册服务<br>
 */
internal class RegisterService(context: Context) : CoreService(context) {

    @Volatile
    private var appTempKeyGenerated = false //生成临时密钥标志
    /**
     * Lazily resolved sibling services; ServerService makes the temporary key, AppConfigService
     * gives the register method and encryption switch per server, and FileService uploads and
     * deletes the liveness video.
     */
    private val serverService: ServerService by CoreServiceDelegate(ServerService::class)
    private val appConfigService: AppConfigService by CoreServiceDelegate(AppConfigService::class)
    private val fileService: FileService by CoreServiceDelegate(FileService::class)

    companion object {
        // Name under which this service is identified.
        const val SERVICE_NAME = "register_service" //服务名称标识

        //各服务端协议列表数据
        var htmlProtocolList: List<HtmlProtocolResp>? = null
    }

    /**
     * Clears the flag so that the next call to any method going through genAppTempKey generates a
     * new temporary key.
     */
    internal fun reset() {
        //清空临时密钥标志
        appTempKeyGenerated = false
    }

    /**
     * 生成临时密钥
     * @param serverName 服务名
     * @param url Server地址
     */
    private fun genAppTempKey(serverName: String, url: String) {
        //利用临时密钥标志，临时密钥只生成一次
        if (!appTempKeyGenerated) {
            // If this throws, the flag below is not set.
            serverService.genAppTempKey(serverName, url)
            appTempKeyGenerated = true
        }
    }

    /**
     * 申请验证码
     * @param url API URL
     * @param account 用户账号
     * @param serverName 服务名
     */
    internal fun getAuthCode(url: String, account: String, serverName: String): Boolean {
        // The code-based methods require the configured method to be exactly AUTH_CODE, while the
        // ID-card and liveness methods below reject AUTH_CODE and accept every other method.
        if (RegisterMethod.AUTH_CODE != appConfigService.getRegisterMethod(serverName)) {
            throw CoreException(CoreErrorCode.REGISTER_METHOD_NOT_SUPPORT, "不支持此注册方式") //处理异常，当服务端配置的注册方式不在支持的列表内
        }
        // Runs after the method check, so a rejected call never generates a key.
        genAppTempKey(serverName, url)
        // The lambda's packed bytes become the receiver of the next run block, which posts them,
        // and the response bytes then go to parseServerResp.
        callNative4Pack("CoreException") {
            RegisterNativeApi.packGetAuthCode(appContext, account, serverName)
        }.run {
            post(url, "v2/szca/general/requestAuthCode", this)
        }.run {
            //当前接口的返回值不含数据结构，以BaseServerResp代替
            parseServerResp(serverName, this, object : TypeReference<BaseServerResp>() {})
        }
        // Reached only when none of the earlier steps has thrown, so the result is always true.
        return true
    }

    /**
     * 通过验证码注册用户
     * @param url API URL
     * @param account 用户账号
     * @param serverName 服务名
     * @param authCode 验证码
     * @param phone 联系电话（可选）
     * @param email 联系邮箱（可选）
     * @param pin 交易密码（可选）
     */
    internal fun registerByAuthCode(url: String, account: String, serverName: String,
                           authCode: String, phone: String? = null, email: String? = null,
                           pin: String? = null
    ): RegisterResult {
        //1.检查是否支持当前注册方式
        if (RegisterMethod.AUTH_CODE != appConfigService.getRegisterMethod(serverName)) {
            throw CoreException(CoreErrorCode.REGISTER_METHOD_NOT_SUPPORT, "不支持此注册方式") //当服务端配置的注册方式不在支持的列表内
        }
        genAppTempKey(serverName, url)
        //2.PACK接口
        val request = callNative4Pack("registerByAuthCode") {
            // Phone, email and pin may be null and are handed to the native packer unchanged.
            RegisterNativeApi.packRegUser(appContext, account, serverName, authCode, phone, email, pin)
        }
        // Shares the regUser post and response handling with every other registration path.
        return register(url, account, serverName, request)
    }

    /**
     * 身份证识别
     * @param serverName 服务名
     * @param url API URL
     * @param photo 身份证正面照片
     */
    internal fun recognizeIdCard(serverName: String, url: String, photo: ByteArray): IdCard {
        //1.检查是否支持当前注册方式
        if (RegisterMethod.AUTH_CODE == appConfigService.getRegisterMethod(serverName)) {
            throw CoreException(CoreErrorCode.REGISTER_METHOD_NOT_SUPPORT, "不支持此注册方式") //当服务端配置的注册方式不在支持的列表内
        }
        genAppTempKey(serverName, url)
        // Photos at or below the limit are sent as given.
        var compressedPhoto = photo
        //2.图片超过14M时，进行压缩，处理异常
        if (photo.size > 14 * 1024 * 1024) {
            // For example a 15,000,000-byte photo exceeds 14 × 1024 × 1024 = 14,680,064 bytes, so
            // it is decoded, scaled by 0.6 and encoded again; any Throwable along the way becomes
            // IMAGE_COMPRESS_ERROR.
            compressedPhoto = try {
                photo.toBitmap().scale(0.6f).toBytes()
            } catch (e: Throwable) {
                throw CoreException(CoreErrorCode.IMAGE_COMPRESS_ERROR, "图片压缩失败") //图片压缩失败
            }
        }
        //3.PACK接口
        var request = callNative4Pack("recognizeIdCard") {
            //"front"表示身份证正面照片
            RegisterNativeApi.packRecogIdCard(appContext, serverName, compressedPhoto, "front")
        }
        // Parses the packed JSON into a map, adds dataType with the value key, and serializes it
        // again; if serialization yields null, the original packed bytes are sent instead.
        request = mutableMapOf<String, String>().apply {
            @Suppress("UNCHECKED_CAST")
            val mapData = Jackson.obj2Map(String(request)) as MutableMap<String, String>
            putAll(mapData)
            put("dataType", "key")
        }.run {
            Jackson.obj2String(this)
        }?.toByteArray() ?: request
        //4.POST接口
        val response = post(url, "v2/szca/general/idcardRecognize", request)
        // Used twice: for the decrypted body and for parseServerResp on the raw response.
        val typeReference = object : TypeReference<IdcardRecogResp>() {}
        //5.UNPACK接口
        //5.1获取服务器返回的解密数据
        var resultJson = String(response)
        // The same flag decides below which parsed object the name is taken from.
        val encryptionEnabled = appConfigService.encryptionEnabled(serverName)
        if (encryptionEnabled) {
            // When encryption is on, the body is a JSON object whose encData string holds the
            // AES-encrypted payload, which is decrypted with ServerService.key before parsing.
            val jsonObj = JSONObject(resultJson)
            val encData = jsonObj.optString("encData")
            resultJson = AESUtils.decrypt(encData, ServerService.key)!!
        }
        //5.2解析idCard数据
        val idcardRecogResp: IdcardRecogResp = Jackson.string2Obj(resultJson, typeReference)
                ?: throw CoreException(CoreErrorCode.JSON_ERROR, "JSON解析失败")

        //5.3识别无效时，处理异常
        if (idcardRecogResp.unsuccessful && ServerResCode.RES_CODE_1004 == idcardRecogResp.errorCode && idcardRecogResp.msg.isNotEmpty()) {
            // Thrown only when all three hold: the response is unsuccessful, the code is
            // RES_CODE_1004 and the message is non-empty; other failures fall through to the
            // checks below.
            throw CoreException(idcardRecogResp.errorCode, idcardRecogResp.msg)
        }
        //5.4身份证号码不合法时，处理异常
        if (!idcardRecogResp.numberIsLegal) {
            // The message comes from the app's string resources and not from the server.
            throw CoreException(ServerResCode.RES_CODE_5001, appContext.getString(R.string.server_error_msg_5001))
        }
        //5.5解析服务端返回数据
        val baseServerResp = parseServerResp(serverName, response, typeReference)
        // With encryption on, every field comes from the decrypted response; without it, the name
        // comes from baseServerResp and the rest from idcardRecogResp, both parsed from the same
        // plain JSON.
        return IdCard().apply {
            if (encryptionEnabled) {
                name = idcardRecogResp.name
                number = idcardRecogResp.number
                address = idcardRecogResp.address
                birthday = idcardRecogResp.birthday
                gender = idcardRecogResp.gender
                race = idcardRecogResp.race
            } else {
                name = baseServerResp.name
                number = idcardRecogResp.number
                address = idcardRecogResp.address
                birthday = idcardRecogResp.birthday
                gender = idcardRecogResp.gender
                race = idcardRecogResp.race
            }
        }
    }

    /**
     * 用户绑定身份证信息
     * @param url API URL
     * @param path API Path
     * @param account 用户账号
     * @param serverName 服务名
     * @param idCardNo 用户身份证号码
     * @param idCardName 用户姓名
     */
    internal fun verifyIdCard(url: String, path: String, account: String, serverName: String,
                     idCardNo: String? = null,
                     idCardName: String? = null
    ): Boolean {
        //1.检查是否支持当前注册方式
        if (RegisterMethod.AUTH_CODE == appConfigService.getRegisterMethod(serverName)) {
            // Same rejection of AUTH_CODE as recognizeIdCard, so binding an ID card is available
            // only under the other register methods.
            throw CoreException(CoreErrorCode.REGISTER_METHOD_NOT_SUPPORT, "不支持此注册方式") //处理异常，当服务端配置的注册方式不在支持的列表内
        }
        genAppTempKey(serverName, url)
        //2.是否需要加密身份证数据
        val encryptionEnabled = appConfigService.encryptionEnabled(serverName)
        // Null or empty values are passed to the packer as they are; only non-empty values are
        // encrypted, so an empty name stays empty instead of becoming ciphertext.
        var idCardNumber = idCardNo
        if (encryptionEnabled && !idCardNumber.isNullOrEmpty()) {
            idCardNumber = AESUtils.encrypt(idCardNumber, ServerService.key)!!
        }
        var idCardRealName = idCardName
        if (encryptionEnabled && !idCardRealName.isNullOrEmpty()) {
            idCardRealName = AESUtils.encrypt(idCardRealName, ServerService.key)!!
        }
        // Unlike the other methods, the caller supplies the API path.
        val request = callNative4Pack("verifyIdCard") {
            RegisterNativeApi.packVerifyIdCard(appContext, account, serverName, idCardNumber, idCardRealName)
        }
        // The parsed response is discarded; the method returns true once parsing completes.
        post(url, path, request).run {
            //当前接口的返回值不含数据结构，以BaseServerResp代替
            parseServerResp(serverName, this, object : TypeReference<BaseServerResp>() {})
        }
        return true
    }

    /**
     * 获取用户活体检测对象信息
     * @param serverName 服务名
     * @param url API URL
     */
    internal fun generateLiveAuthRequest(serverName: String, url: String): LiveAuthRequest {
        if (RegisterMethod.AUTH_CODE == appConfigService.getRegisterMethod(serverName)) {
            throw CoreException(CoreErrorCode.REGISTER_METHOD_NOT_SUPPORT, "不支持此注册方式") //当服务端配置的注册方式不在支持的列表内
        }
        genAppTempKey(serverName, url)
        // Packs a request for a server random number, which the client receives back to take part
        // in liveness detection.
        val request = callNative4Pack("generateLiveAuthRequest") {
            RegisterNativeApi.packGetAuthRandomNumber(appContext, serverName)
        }
        // The response supplies randomNumber and bizNumber, copied below into randomNo and bizNo.
        val response = post(url, "v2/szca/general/getAuthServerRandomNumber", request)
        val getAuthRandomNumberResp = parseServerResp(serverName, response, object : TypeReference<GetAuthRandomNumberResp>() {})
        // The bizNo returned here is the value registerByLiveAuth expects as its bizNo argument.
        return LiveAuthRequest().apply {
            randomNo = getAuthRandomNumberResp.randomNumber
            bizNo = getAuthRandomNumberResp.bizNumber
        }
    }

    /**
     * 通过活体检测注册用户
     * @param url API URL
     * @param serverName 服务名
     * @param account 用户账号
     * @param idCardName 用户身份证姓名
     * @param idCardNo 用户身份证号码
     * @param video 用户动作视频
     * @param bizNo bizNo
     * @param phone 联系电话（可选）
     * @param email 联系邮箱（可选）
     * @param pin 交易密码（可选）
     */
    internal fun registerByLiveAuth(url: String, account: String, serverName: String, idCardName: String,
                           idCardNo: String, video: ByteArray, bizNo: String,
                           phone: String? = null, email: String? = null, pin: String? = null
    ): RegisterResult {
        //1.检查是否支持当前注册方式
        if (RegisterMethod.AUTH_CODE == appConfigService.getRegisterMethod(serverName)) {
            throw CoreException(CoreErrorCode.REGISTER_METHOD_NOT_SUPPORT, "不支持此注册方式") //当服务端配置的注册方式不在支持的列表内
        }
        genAppTempKey(serverName, url)
        // The method is read a second time here: LIVE_AUTH_RESULT sends the video for online
        // detection and registers with the detection result, and every other non-AUTH_CODE method
        // uploads the video as a file and registers with its file ID.
        return if (RegisterMethod.LIVE_AUTH_RESULT == appConfigService.getRegisterMethod(serverName)) {
            //2.上传活体检测数据，以检测结果注册用户
            registerByCheckResult(url, account, serverName, idCardName, idCardNo, video, bizNo, phone, email, pin)
        } else {
            //2.上传活体视频，以文件ID注册用户
            registerByLiveVideo(url, account, serverName, video, phone, email, pin, idCardName, idCardNo)
        }
    }

    @Throws(CoreException::class)
    private fun registerByCheckResult(url: String, account: String, serverName: String, name: String,
                                      idCardNo: String, video: ByteArray, bizNo: String,
                                      phone: String? = null, email: String? = null, pin: String? = null
    ): RegisterResult {
        genAppTempKey(serverName, url)
        // Builds a multipart body from the video, name, ID number and bizNo for the online
        // detection service.
        val liveness = AuthOnlineApi.packLiveDetectionData(video, name, idCardNo, bizNo)
        //在网络线程中提交活体检测数据
        val gsonStr = submitNetworkTask {
            // The Content-Type carries the boundary from AuthOnlineApi.BOUNDARY, which per the
            // multipart format has to match the delimiter used inside the body; the post runs as a
            // network task, and get() blocks this thread until it finishes or throws.
            coreHttpClient.post(AuthOnlineApi.URL_LIVE_DETECTION, liveness, mapOf(HttpHeaderField.CONTENT_TYPE.field to "${HttpContentType.MULTIPART.type}; boundary=${AuthOnlineApi.BOUNDARY}"), timeout = AuthOnlineApi.TIMEOUT)
        }.get().body.toString(Charsets.UTF_8)
        //3.以活体检测结果注册用户
        val request = callNative4Pack("registerByCheckResult") {
            // The raw response text of the detection service goes into the registration request as
            // it is.
            RegisterNativeApi.packRegUserByCheckResult(appContext, account, serverName, gsonStr, phone, email, pin)
        }
        return register(url, account, serverName, request)
    }

    @Throws(CoreException::class)
    private fun registerByLiveVideo(url: String, account: String, serverName: String,
                                       video: ByteArray, phone: String? = null, email: String? = null,
                                       pin: String? = null, idCardName: String?, idCardNo: String?): RegisterResult {
        genAppTempKey(serverName, url)
        //2.上传活体视频
        val fileId = fileService.uploadFile(url, serverName, video, "mp4")
        var idCardNumber = idCardNo
        var idCardRealName = idCardName
        val encryptionEnabled = appConfigService.encryptionEnabled(serverName)
        if (encryptionEnabled && !idCardNumber.isNullOrEmpty()) {
            idCardNumber = AESUtils.encrypt(idCardNumber, ServerService.key)!!
        }
        if (encryptionEnabled && !idCardRealName.isNullOrEmpty()) {
            idCardRealName = AESUtils.encrypt(idCardRealName, ServerService.key)!!
        }
        //3.以文件ID注册用户
        try {
            //Pack接口
            val liveAuth = callNative4Pack("packRegisterByLiveVideo") {
                // ID values reach the packer in encrypted form when encryption is on, matching
                // verifyIdCard.
                RegisterNativeApi.packRegUserByFilePath(appContext, account, serverName, fileId, phone, email, pin, idCardRealName, idCardNumber)
            }
            //接口注册
            return register(url, account, serverName, liveAuth)
        } finally {
            // The uploaded video is deleted whether registration succeeds or throws; a
            // CoreException from deletion is swallowed so that it neither replaces the
            // registration result nor masks its exception.
            try {
                fileService.deleteFile(url, serverName, fileId)
            } catch (e: CoreException) { //忽略文件删除异常
            }
        }
    }

    /**
     * 通过人脸活体认证注册用户，verificationSessionId不为空时附加到注册请求中
     */
    @Throws(CoreException::class)
    fun registerByFaceLivenessAuth(url: String, account: String, serverName: String, verificationSessionId: String,
                                   fileId: String = "", phone: String? = null,
                                   email: String? = null, pin: String? = null,
                                   idCardName: String?, idCardNo: String?): RegisterResult {

        // Registers without checking the configured register method, and the fileId defaults to an
        // empty string when no video file is given.
        genAppTempKey(serverName, url)

        var idCardNumber = idCardNo
        var idCardRealName = idCardName
        val encryptionEnabled = appConfigService.encryptionEnabled(serverName)
        if (encryptionEnabled && !idCardNumber.isNullOrEmpty()) {
            idCardNumber = AESUtils.encrypt(idCardNumber, ServerService.key)!!
        }
        if (encryptionEnabled && !idCardRealName.isNullOrEmpty()) {
            idCardRealName = AESUtils.encrypt(idCardRealName, ServerService.key)!!
        }
        // Uses the same native packer as registerByLiveVideo, so the request differs only by the
        // optional session ID added below.
        var liveAuth = callNative4Pack("packRegisterByLiveVideo") {
            RegisterNativeApi.packRegUserByFilePath(appContext, account, serverName, fileId, phone, email, pin, idCardRealName, idCardNumber)
        }
        // A blank session ID leaves the packed bytes untouched; otherwise the JSON is reparsed,
        // verificationSessionId is added and it is serialized again, falling back to the original
        // bytes if serialization yields null.
        if (verificationSessionId.isNotBlank()) {
            liveAuth = mutableMapOf<String, String>().apply {
                @Suppress("UNCHECKED_CAST")
                val mapData = Jackson.obj2Map(String(liveAuth)) as MutableMap<String, String>
                putAll(mapData)
                put("verificationSessionId", verificationSessionId)
            }.run {
                Jackson.obj2String(this)
            }?.toByteArray() ?: liveAuth
        }
        //接口注册
        return register(url, account, serverName, liveAuth)
    }

    /**
     * 向手机号码发送验证码
     * @param url API URL
     * @param phone 用户手机号码
     * @param account 用户账号
     * @param serverName 服务名
     */
    internal fun getPhoneAuthCode(url: String, phone: String, account: String, serverName: String): Boolean {
        // Sends a code to the given phone without checking the configured register method.
        genAppTempKey(serverName, url)
        val request = callNative4Pack("getPhoneAuthCode") {
            RegisterNativeApi.getPhoneAuthCode(appContext, phone, account, serverName)
        }
        // Unlike the other calls, the account is also passed to parseServerResp; the trailing run
        // turns a completed parse into true.
        return post(url, "v2/szca/general/requestIdentifyingCode", request)
                .run {
                    //当前接口的返回值不含数据结构，以BaseServerResp代替
                    parseServerResp(serverName, this, object : TypeReference<BaseServerResp>() {}, account)
                }
                .run { true }
    }

    /**
     * 通过注册请求数据注册用户
     * @param url API URL
     * @param account 用户账号
     * @param serverName 服务名
     * @param request 注册请求的打包数据
     */
    private fun register(url: String, account: String, serverName: String, request: ByteArray): RegisterResult {
        //3.POST接口
        val response = post(url, "v2/szca/general/regUser", request)
        //4.UNPACK接口
        val registerResp = parseServerResp(serverName, response, object : TypeReference<RegisterResp>() {})
        //5.注册结果数据
        return RegisterResult().apply {
            // The account echoes the caller's argument; only the token comes from the server.
            this.account = account
            // The sig field of the registration response is the token returned to the caller.
            this.token = registerResp.sig
        }
    }

    /**
     * 查询html协议数据列表
     * @param serverName 服务名
     * @param url API URL
     */
    internal fun getHtmlProtocolData(serverName: String, url: String): List<HtmlProtocolResp> {
        // The request body is an empty JSON object, so the list depends only on the server URL.
        val requestBody = "{}".toByteArray()
        val response = post(url, "v2/szca/getHtmlProtocolData", requestBody)
        val baseServerResp = parseServerResp(serverName, response, object : TypeReference<HtmlProtocolListResp>() {})
        // Overwrites the shared companion list, so the last server queried wins for every
        // RegisterService instance.
        htmlProtocolList = baseServerResp.data
        return baseServerResp.data
    }

    /**
     * 协议接受申请
     * @param url API URL
     * @param serverName 服务名
     * @param params 协议接受申请的请求数据
     */
    internal fun protocolAcceptanceApply(url: String, serverName: String, params: HashMap<String, String>): Boolean {
        // Writes into the caller's map, replacing any existing deviceId, browser or userAgent
        // entries.
        params["deviceId"] = getDeviceId()
        params["browser"] = "Android WebView/" + Build.VERSION.RELEASE
        params["userAgent"] = WebSettings.getDefaultUserAgent(appContext)
        // If serialization yields null, an empty body is posted.
        val requestString = Jackson.obj2String(params)?.toByteArray() ?: byteArrayOf()
        val protocolApplyResp = post(url, "v2/szca/protocolAcceptanceApply", requestString)
        val baseServerResp = parseServerResp<BaseServerResp>(serverName, protocolApplyResp, object : TypeReference<BaseServerResp>() {})
        // Returns the successful flag of the parsed response.
        return baseServerResp.successful
    }

    /**
     * 获取设备ID
     */
    private fun getDeviceId(): String {
        // The native hash bytes are decoded with Kotlin's default UTF-8 charset.
        val keyBytes = AppNativeApi.getDeviceIdHash(appContext)
        return String(keyBytes)
    }

    /**
     * 创建双重验证会话
     * @param url API URL
     * @param idCardNo 用户身份证号码。
     * @param idCardName 用户姓名。
     * @param serverName 服务名
     */
    internal fun createDoubleVerificationSession(url: String, idCardNo: String, idCardName: String,
                                        serverName: String): RequestCreateDoubleVerificationSessionResp {
        //1.是否需要加密身份证数据
        var idCardNumber = idCardNo
        // Both parameters are non-null here, so only emptiness decides whether a value is
        // encrypted.
        var realName = idCardName
        val encryptionEnabled = appConfigService.encryptionEnabled(serverName)
        // An empty ID number is sent as an empty string, never as ciphertext.
        if (encryptionEnabled && idCardNo.isNotEmpty()) {
            idCardNumber = AESUtils.encrypt(idCardNo, ServerService.key)!!
        }
        if (encryptionEnabled && idCardName.isNotEmpty()) {
            realName = AESUtils.encrypt(idCardName, ServerService.key)!!
        }
        // Lowercase idcardName and idcardNumber are the field names used in this request body.
        val authCodeRequest = HashMap<String, String>()
        authCodeRequest["deviceId"] = getDeviceId()
        authCodeRequest["idcardName"] = realName
        authCodeRequest["idcardNumber"] = idCardNumber
        // A null serialization results in an empty body being posted.
        val request = Jackson.obj2String(authCodeRequest)?.toByteArray() ?: byteArrayOf()
        val response = post(url, "v2/szca/createDoubleVerificationSession", request)
        return parseServerResp(serverName, response, object : TypeReference<RequestCreateDoubleVerificationSessionResp>() {})
    }
}
