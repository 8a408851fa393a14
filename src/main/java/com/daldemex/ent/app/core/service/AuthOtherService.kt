/*
 * Lets one user grant another authority to act for them, over a signed JSON-over-POST protocol. It
 * covers generating and scanning the grant QR code, confirming or cancelling a grant, listing
 * grantees and grant logs, choosing a default signer, and a three-step PDF authorization-letter
 * signature. Every method builds a HashMap body, serializes it with Jackson and posts it to a path
 * under the given base url. It then decodes the reply through parseServerResp into the type named
 * by an anonymous TypeReference. The seven grant calls also send userId, deviceId, a timestamp and
 * a native checkSig over account, serverName and that timestamp. The PDF flow runs
 * preSignPdfAuthFile, which chains into signPdfAuthFile, and then savePdfAuthFile with the
 * returned uid.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import android.util.Base64
import com.daldemex.ent.app.core.model.AuthorizedListResp
import com.daldemex.ent.app.core.model.AuthorizedRecord
import com.daldemex.ent.app.core.model.AuthorizedRecordResp
import com.daldemex.ent.app.core.model.AuthorizedUser
import com.daldemex.ent.app.core.model.BaseServerResp
import com.daldemex.ent.app.core.model.ConfirmAuthResp
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.GetQRCodeResp
import com.daldemex.ent.app.core.model.PreSignPdfAuthFileResp
import com.daldemex.ent.app.core.model.ScanQRCodeMsgResp
import com.daldemex.ent.app.core.model.SignPdfAuthFileResp
import com.daldemex.ent.app.core.util.CsrSignUtils
import com.daldemex.ent.app.core.util.Jackson
import com.fasterxml.jackson.core.type.TypeReference
import com.telmelin.ent.cnative.api.AppNativeApi
import com.telmelin.ent.cnative.api.ServerNativeApi
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

/**
 * Extends CoreService and calls its post, parseServerResp and callNative4Result helpers from every
 * endpoint method, with no per-request state kept between calls.
 */
class AuthOtherService(context: Context) : CoreService(context) {
    companion object {
        const val SERVICE_NAME = "auth_other_service"
    }

    private var deviceId: String = ""
    // 授权功能时间计算用的时间解析对象
    private val dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")

    /**
     * Both collaborators come through CoreServiceDelegate property delegation: serverService
     * supplies server time for the expiry check in listAuthOther, and userService uploads the
     * private key that confirmAuthOther requires first.
     */
    private val serverService: ServerService by CoreServiceDelegate(ServerService::class)
    private val userService: UserService by CoreServiceDelegate(UserService::class)

    private fun getDeviceId(): String {
        // Converts the native device-id hash bytes with String(ByteArray), which uses the platform
        // charset (UTF-8 on Android), and recomputes it on every call.
        return String(AppNativeApi.getDeviceIdHash(appContext))
    }

    /**
     * 获取用于授权他人的二维码
     *
     */
    @Throws(CoreException::class)
    internal fun getAuthOtherQrCode(url: String, account: String, serverName: String): GetQRCodeResp {
        // One timestamp feeds both checkSig and the "timestamp" field, so the value signed matches
        // the value sent; taking two separate currentTimeMillis readings could make them differ.
        val timestamp = System.currentTimeMillis()
        val bodyMap = HashMap<String, Any>().apply {
            put("userId", account)
            put("type", "data")
            put("deviceId", getDeviceId())
            put("timestamp", timestamp.toString())
            // The signature is computed by native genCheckSig from account, serverName and
            // timestamp, run through callNative4Result with the method name as its label.
            put("checkSig", callNative4Result("getAuthOtherQrCode") {
                ServerNativeApi.genCheckSig(appContext, account, serverName, timestamp)
            })
        }
        // obj2String returns a nullable String; the !! turns a null into a NullPointerException,
        // and toByteArray encodes the JSON as UTF-8.
        val jsonStr = Jackson.obj2String(bodyMap)!!
        val resp = post(url, "v2/szca/general/getAuthOtherQrCode", jsonStr.toByteArray())

        // The anonymous TypeReference subclass keeps the generic response type at runtime so
        // Jackson can build GetQRCodeResp rather than a plain map.
        return parseServerResp(serverName, resp, object : TypeReference<GetQRCodeResp>() {}, account)
    }

    /**
     * 扫描用于授权他人的二维码
     */
    @Throws(CoreException::class)
    internal fun scanAuthOtherQrCode(url: String, account: String, serverName: String, info: String): ScanQRCodeMsgResp {
        val reqMap = HashMap<String, Any>().apply {
            put("userId", account)
            put("deviceId", getDeviceId())
            // The timestamp is read inside apply before signing, and the same variable is stored
            // below; put order does not matter because HashMap gives no key order in the JSON
            // anyway.
            val timestamp = System.currentTimeMillis()
            put("checkSig", callNative4Result("scanAuthOtherQrCode") {
                ServerNativeApi.genCheckSig(appContext, account, serverName, timestamp)
            })
            put("timestamp", timestamp.toString())
            // info is forwarded unchanged as a string field of the request.
            put("info", info)
        }
        val jsonStr = Jackson.obj2String(reqMap)!!
        val resp = post(url, "v2/szca/general/scanAuthOtherQrCode", jsonStr.toByteArray())

        return parseServerResp(serverName, resp, object : TypeReference<ScanQRCodeMsgResp>() {}, account)
    }

    /**
     * 用于被授权方点击完成授权
     */
    @Throws(CoreException::class)
    internal fun confirmAuthOther(url: String, account: String, serverName: String, time: String, certSn: String, authId: String): ConfirmAuthResp {
        // 如果私钥上传失败，则不发起授权的请求
        if (!userService.uploadUserPriKey(url, account, serverName)) {
            // When the key upload reports false, no confirm request is sent and a
            // default-constructed ConfirmAuthResp comes back, so callers cannot tell this case
            // from a server reply by the return type alone.
            return ConfirmAuthResp()
        }

        // 请求同意授权
        val timestamp = System.currentTimeMillis()
        val checkSig = callNative4Result("confirmAuthOther") {
            ServerNativeApi.genCheckSig(appContext, account, serverName, timestamp)
        }
        val reqMap = HashMap<String, Any>().apply {
            put("userId", account)
            put("deviceId", getDeviceId())
            // time, certSn and authId are passed through as given, with no format check here.
            put("time", time)
            put("certSn", certSn)
            put("authId", authId)
            put("checkSig", checkSig)
            put("timestamp", timestamp.toString())
        }
        val jsonBytes = Jackson.obj2String(reqMap)!!.toByteArray()
        val resp = post(url, "v2/szca/general/confirmAuthOther", jsonBytes)

        return parseServerResp(serverName, resp, object : TypeReference<ConfirmAuthResp>() {}, account)
    }

    /**
     * 用于被授权方点击取消授权
     */
    @Throws(CoreException::class)
    internal fun cancelAuthOther(url: String, account: String, serverName: String, authId: String): Boolean {
        val timestamp = System.currentTimeMillis()
        val checkSig = callNative4Result("cancelAuthOther") {
            ServerNativeApi.genCheckSig(appContext, account, serverName, timestamp)
        }
        val reqMap = HashMap<String, Any>().apply {
            put("userId", account)
            put("deviceId", getDeviceId())
            put("authId", authId)
            put("checkSig", checkSig)
            put("timestamp", timestamp.toString())
        }
        val jsonBytes = Jackson.obj2String(reqMap)!!.toByteArray()
        val resp = post(url, "v2/szca/general/cancelAuthOther", jsonBytes)

        // Only the successful flag of the decoded BaseServerResp reaches the caller.
        return parseServerResp(serverName, resp, object : TypeReference<BaseServerResp>() {}, account).successful
    }

    /**
     * 列出本人授权的用户信息列表
     */
    @Throws(CoreException::class)
    internal fun listAuthOther(url: String, account: String, serverName: String, page: Int, pageSize: Int): List<AuthorizedUser> {

        val timestamp = System.currentTimeMillis()
        val checkSig = callNative4Result("listAuthOther") {
            ServerNativeApi.genCheckSig(appContext, account, serverName, timestamp)
        }
        val reqMap = HashMap<String, Any>().apply {
            put("userId", account)
            put("checkSig", checkSig)
            put("timestamp", timestamp.toString())
            put("deviceId", getDeviceId())
            // page and pageSize are sent as decimal strings, for example 1 and 20 become "1" and
            // "20", and no range check is done here.
            put("page", page.toString())
            put("pageSize", pageSize.toString())
        }
        val jsonBytes = Jackson.obj2String(reqMap)!!.toByteArray()
        val resp = post(url, "v2/szca/general/listAuthOther", jsonBytes)

        val pasedResp =  parseServerResp(serverName, resp, object : TypeReference<AuthorizedListResp>() {}, account)
        val listResult = pasedResp.data
        // 服务器时间加30天内到期的授权视为失效
        val invalidDate = LocalDateTime(serverService.getServerTimestamp(serverName)).plusDays(30)
        listResult.forEach {
            // endTime must match the yyyy-MM-dd HH:mm:ss pattern; any entry that does not makes
            // Joda throw IllegalArgumentException, and no list is returned at all.
            val data = dateFormatter.parseLocalDateTime(it.endTime)
            // The condition reads "not after the threshold". If server time is T, an endTime of
            // T+29 days or exactly T+30 days marks the entry invalid, while T+31 days leaves
            // beInvalid false.
            it.beInvalid =    data.isBefore(invalidDate) || data.isEqual(invalidDate)
        }
        return listResult
    }

    /**
     * 查询我授权他人的记录
     */
    @Throws(CoreException::class)
    internal fun queryAuthOtherLog(url: String, account: String, serverName: String, page: Int, pageSize: Int): List<AuthorizedRecord> {
        val timestamp = System.currentTimeMillis()
        val checkSig = callNative4Result("queryAuthOtherLog") {
            ServerNativeApi.genCheckSig(appContext, account, serverName, timestamp)
        }
        val reqMap = HashMap<String, Any>().apply {
            put("userId", account)
            put("checkSig", checkSig)
            put("timestamp", timestamp.toString())
            put("deviceId", getDeviceId())
            put("page", page.toString())
            put("pageSize", pageSize.toString())
        }
        val jsonBytes = Jackson.obj2String(reqMap)!!.toByteArray()
        val resp = post(url, "v2/szca/general/queryAuthOtherLog", jsonBytes)

        // The decoded data list is returned as is, with no expiry marking unlike listAuthOther.
        return parseServerResp(serverName, resp, object : TypeReference<AuthorizedRecordResp>() {}, account).data
    }

    /**
     * 设置默认签章证书
     */
    @Throws(CoreException::class)
    internal fun setDefaultAuthOtherSigner(url: String, account: String, serverName: String, otherId: String, isDefault: Boolean): Boolean {
        val timestamp = System.currentTimeMillis()
        val checkSig = callNative4Result("queryAuthOtherLog") {
            ServerNativeApi.genCheckSig(appContext, account, serverName, timestamp)
        }
        val reqMap = HashMap<String, Any>().apply {
            put("userId", account)
            put("checkSig", checkSig)
            put("timestamp", timestamp.toString())
            put("deviceId", getDeviceId())
            put("otherId", otherId)
            // isDefault travels as the string "true" or "false", not as a JSON boolean.
            put("isDefault", isDefault.toString())
        }
        val jsonBytes = Jackson.obj2String(reqMap)!!.toByteArray()
        val resp = post(url, "v2/szca/general/setDefaultAuthOtherSigner", jsonBytes)

        return parseServerResp(serverName, resp, object : TypeReference<BaseServerResp>() {}, account).successful
    }

    /**
     * 签署pdf授权书。
     */
    @Throws(
        CoreException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        SignatureException::class
    )
    internal fun preSignPdfAuthFile(
        url: String,
        account: String,
        serverName: String
    ): SignPdfAuthFileResp {
        // This first PDF step sends only userId and deviceId, with no timestamp or checkSig.
        val bodyMap = HashMap<String, Any>().apply {
            put("userId", account)
            put("deviceId", getDeviceId())
        }
        val jsonStr = Jackson.obj2String(bodyMap)!!
        val resp1 = post(url, "v2/szca/preSignPdfAuthFile", jsonStr.toByteArray())
        val resp1Result =
            parseServerResp(serverName, resp1, object : TypeReference<PreSignPdfAuthFileResp>() {}, account)

        val uid = resp1Result.uid
        // The server returns the hash to sign as Base64 text, which is decoded to raw bytes before
        // signing.
        val hashDataBytes = Base64.decode(resp1Result.hashData, Base64.DEFAULT)
        // The hash is signed on the device with CsrSignUtils, and only the signature bytes leave
        // it.
        val signBytes = CsrSignUtils.signHashDataOnce(hashDataBytes)
        // Base64.DEFAULT output is wrapped in 76-character lines and ends with a newline, and that
        // exact text is sent as signedData.
        val signedData = Base64.encodeToString(signBytes, Base64.DEFAULT)!!
        // The uid from step one ties the signature to the server's pending document, so
        // signPdfAuthFile is reached here without a separate caller step.
        return signPdfAuthFile(url, account, serverName, uid, signedData)
    }

    /**
     * 签署pdf授权书 (2)
     */
    @Throws(CoreException::class)
    internal fun signPdfAuthFile(
        url: String,
        account: String,
        serverName: String,
        uid: String,
        signedData: String
    ): SignPdfAuthFileResp {
        val bodyMap = HashMap<String, Any>().apply {
            put("userId", account)
            put("uid", uid)
            put("signedData", signedData)
        }
        val jsonStr = Jackson.obj2String(bodyMap)!!
        val resp = post(url, "v2/szca/signPdfAuthFile", jsonStr.toByteArray())
        val resp2Result =
            parseServerResp(serverName, resp, object : TypeReference<SignPdfAuthFileResp>() {}, account)
        // The uid is copied onto the reply so the caller holds it for the later savePdfAuthFile
        // call.
        resp2Result.uid = uid
        return resp2Result
    }

    /**
     * 确认完成签署授权书
     */
    @Throws(CoreException::class)
    internal fun savePdfAuthFile(
        url: String,
        account: String,
        serverName: String,
        uid: String?
    ): Boolean {
        val bodyMap = HashMap<String, Any>().apply {
            put("userId", account)
            put("deviceId", getDeviceId())
            // A null uid is sent as an empty string, since the map's value type Any does not
            // accept null.
            put("uid", uid ?: "")
            // save is put as a Boolean, so Jackson writes JSON true here, unlike isDefault, which
            // is sent as a string.
            put("save", true)
        }
        val jsonStr = Jackson.obj2String(bodyMap)!!
        val resp1 = post(url, "v2/szca/savePdfAuthFile", jsonStr.toByteArray())
        val resp1Result =
            parseServerResp(serverName, resp1, object : TypeReference<BaseServerResp>() {}, account)
        return resp1Result.successful
    }
}
