/*
 * Decides how an incoming authorization request should be handled, and runs the server calls that
 * fetch, approve and list authorizations for one account on one server. Each public operation
 * first checks that a certificate exists for the account and server. It then packs a request body
 * through a native call, posts it to a fixed path under the given url, and parses the reply into a
 * model. Approval branches on the certificate kind: synergy certificates sign each fingerprint
 * entry through the sign service before packing, while other certificates pack the fingerprints
 * directly.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import com.daldemex.ent.app.core.ext.base64Decode
import com.daldemex.ent.app.core.model.AuthActionType
import com.daldemex.ent.app.core.model.AuthFpFormat
import com.daldemex.ent.app.core.model.AuthInfo
import com.daldemex.ent.app.core.model.AuthInfoResp
import com.daldemex.ent.app.core.model.AuthLog
import com.daldemex.ent.app.core.model.AuthLogResp
import com.daldemex.ent.app.core.model.AuthType
import com.daldemex.ent.app.core.model.BaseServerResp
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.PageInfo
import com.daldemex.ent.app.core.model.PageInfoResp
import com.daldemex.ent.app.core.model.SignMethod
import com.daldemex.ent.app.core.util.Jackson
import com.fasterxml.jackson.core.type.TypeReference
import com.telmelin.ent.cnative.api.AuthNativeApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * 认证服务
 */
class AuthService(context: Context) : CoreService(context) {
  /**
   * The four dependent services are obtained through CoreServiceDelegate by class rather than
   * constructed here.
   */
  private val certService by CoreServiceDelegate(CertService::class)
  private val signService by CoreServiceDelegate(SignService::class)
  private val userConfigService by CoreServiceDelegate(UserConfigService::class)
  private val appConfigService by CoreServiceDelegate(AppConfigService::class)

  /**
   * 获取授权操作类型
   */
  internal fun getAuthHandleMethod(account: String, serverName: String, authInfo: AuthInfo): AuthHandleMethod {
    // Checks run in a fixed order and the first match wins; prefix tests ignore case, so an
    // actionType such as "AUTO..." returns ThirdApp even if it also contains the seal type.
    val actionType = authInfo.actionType
    if (actionType.startsWith("auto", true)) { //第三方应用授权
      return AuthHandleMethod.ThirdApp
    }
    if (actionType.startsWith("Silent", true)) { //静默授权
      return AuthHandleMethod.AutoGrant
    }
    // A seal action granted before (firstAuthTime > 0) is granted again automatically. A
    // first-time one with no activated seal must add a seal first. Otherwise it falls through to
    // the Qr and time-window rules below.
    if (actionType.contains(AuthActionType.SEAL.type, true)) { //印章授权
      //印章授权是否已经授权过
      if (authInfo.firstAuthTime > 0) {
        return AuthHandleMethod.AutoGrant
      }
      //首次授权，判断是否添加印章
      val activateSealId = userConfigService.getActivatedSealId(account, serverName)
      if (activateSealId.isNullOrEmpty()) { //尚未添加印章
        return AuthHandleMethod.AddSealAndAskUser
      }
      //已添加印章，继续按其他规则判断
    }
    // Qr-prefixed actions always ask the user; a request is granted silently here only when
    // isAutoAuthType is set and the current time is inside the user's window.
    return if (actionType.startsWith("Qr", true)) { //扫码授权
      AuthHandleMethod.AskUser
    }
    else if (authInfo.isAutoAuthType && isAutoAuthNow(account, serverName)) { //自动授权，用户授权时段判断
      AuthHandleMethod.AutoGrant
    }
    else { //其他
      AuthHandleMethod.AskUser
    }
  }

  /**
   * Returns true only when the server-level auth status from app config and the user's own
   * auto-auth status are both on, and the current time falls inside the configured window.
   */
  internal fun isAutoAuthNow(account: String, serverName: String): Boolean {
    //用户自动授权配置
    val autoAuthConfig = userConfigService.getAutoAuthConfig(account, serverName)
    //应用配置授权＋用户授权状态
    if (appConfigService.getServerAuthAuthStatus(serverName) && autoAuthConfig.status) {
      //判断当前时间是否在自动授权时段内
      val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
      val now = Date()
      // Formatting now and parsing it back through the same "HH:mm" pattern drops the date and
      // seconds, so it compares like-for-like with startTime and endTime parsed the same way.
      val timeStr = simpleDateFormat.format(now)
      //格式化
      val time = simpleDateFormat.parse(timeStr)
      // Both bounds are inclusive: with start "09:00" and end "18:00", 09:00 and 18:00 return true
      // and 18:01 returns false; a window whose start is later than its end matches no time.
      return if (time.before(simpleDateFormat.parse(autoAuthConfig.startTime))) {
        false
      } else !time.after(simpleDateFormat.parse(autoAuthConfig.endTime))
    }
    return false
  }

  /**
   * 获取当前授权信息
   *
   * @param url 服务器地址
   */
  internal fun getAuthInfo(url: String, account: String, serverName: String): AuthInfo {
    // 检查是否有证书
    if (!certService.certExists(account, serverName)) {
      // Throws USER_CERT_NOT_FOUND before any native packing or network call is made.
      throw CoreException(CoreErrorCode.USER_CERT_NOT_FOUND, "用户证书不存在")
    }
    val body = callNative4Pack("getAuthInfo") {
      AuthNativeApi.packGetAuthInfo(appContext, account, serverName)
    }
    val path = "v2/szca/general/getToAuthInfo"
    val resp = post(url, path, body)
    // The anonymous TypeReference keeps the generic type so Jackson can deserialize into
    // AuthInfoResp.
    val authInfoResp: AuthInfoResp = parseServerResp(serverName, resp, object : TypeReference<AuthInfoResp>() {}, account)
    return authInfoResp.toAuthInfo()
  }

  /**
   * 根据授权ID获取待授权信息
   *
   * @param url 服务器地址
   * @param authId 授权ID
   */
  internal fun getAuthInfoByAuthId(url: String, account: String, serverName: String, authId: String): AuthInfo {
    // 检查是否有证书
    if (!certService.certExists(account, serverName)) {
      throw CoreException(CoreErrorCode.USER_CERT_NOT_FOUND, "用户证书不存在")
    }
    val body = callNative4Pack("getAuthInfoByAuthId") {
      // Same flow as getAuthInfo, but the packed body also carries authId to fetch one specific
      // pending request.
      AuthNativeApi.packGetAuthInfoByAuthId(appContext, account, serverName, authId)
    }
    val path = "v2/szca/general/getToAuthInfoByAuthId"
    val resp = post(url, path, body)
    val authInfoResp: AuthInfoResp = parseServerResp(serverName, resp, object : TypeReference<AuthInfoResp>() {}, account)
    return authInfoResp.toAuthInfo()
  }

  /**
   * 用户授权
   *
   * @param url 服务器地址
   * @param authInfo 授权信息
   * @param authType 授权类型
   */
  internal fun auth(url: String, account: String, serverName: String, authInfo: AuthInfo, authType: AuthType = AuthType.OK): Boolean {
    // 检查是否有证书
    if (!certService.certExists(account, serverName)) {
      throw CoreException(CoreErrorCode.USER_CERT_NOT_FOUND, "用户证书不存在")
    }
    // The certificate kind picks the path; both paths return true once the doAuth reply is parsed,
    // and authType defaults to OK.
    return if (certService.isSynergyCert(account, serverName)) {
      //协同授权
      synergyAuth(url, account, serverName, authInfo, authType)
    }
    else {
      //普通授权
      generalAuth(url, account, serverName, authInfo, authType)
    }
  }

  /**
   * 查询最新授权记录
   *
   * @param url 服务器地址
   */
  internal fun getLatestAuthLog(url: String, account: String, serverName: String): AuthLog {
    // 检查是否有证书
    if (!certService.certExists(account, serverName)) {
      throw CoreException(CoreErrorCode.USER_CERT_NOT_FOUND, "用户证书不存在")
    }
    val body = callNative4Pack("getLatestAuthLog") {
      AuthNativeApi.packGetLatestAuthLog(appContext, account, serverName)
    }
    val path = "v2/szca/general/getLastAuthLog"
    val resp = post(url, path, body)
    val authLogResp: AuthLogResp = parseServerResp(serverName, resp, object : TypeReference<AuthLogResp>() {}, account)
    return authLogResp.toAuthLog()
  }

  /**
   * 分页查询授权日志
   *
   * @param url 服务器地址
   */
  internal fun getAuthLog(url: String, account: String, serverName: String, page: Int, pageSize: Int, sysCode: String? = null): PageInfo<AuthLog> {
    // 检查是否有证书
    if (!certService.certExists(account, serverName)) {
      throw CoreException(CoreErrorCode.USER_CERT_NOT_FOUND, "用户证书不存在")
    }
    val body = callNative4Pack("getAuthLog") {
      // page and pageSize go to the native packer unchanged; sysCode is optional and may be null.
      AuthNativeApi.packGetAuthLog(appContext, account, serverName, "", page, pageSize, sysCode)
    }
    val path = "v2/szca/general/getAuthLog"
    val resp = post(url, path, body)
    val pageInfoResp: PageInfoResp<AuthLog> = parseServerResp(serverName, resp, object : TypeReference<PageInfoResp<AuthLog>>() {}, account)
    // Copies the server page response field by field into the PageInfo model returned to callers.
    val pageInfo = PageInfo<AuthLog>()
    pageInfo.totalCount = pageInfoResp.totalCount
    pageInfo.page = pageInfoResp.page
    pageInfo.pageSize = pageInfoResp.pageSize
    pageInfo.data = pageInfoResp.data
    return pageInfo
  }


  private fun generalAuth(url: String, account: String, serverName: String, authInfo: AuthInfo, authType: AuthType): Boolean {
    var body = callNative4Pack("generalAuth") {
      // The authFp list is serialized to JSON; the last argument tells the packer whether its
      // entries are Base64, based on authFpFormat.
      AuthNativeApi.packAuthOp(appContext, account, "", serverName, "", authInfo.authId,
        Jackson.obj2String(authInfo.authFp)!!, authInfo.actionType, authType.type, authInfo.signMethod,
        authInfo.authFpFormat == AuthFpFormat.BASE64.format)
    }

    //有otherId时一并提交
    if (authInfo.otherId.isNotEmpty()) {
      // otherId is not a packer parameter, so the body is parsed as a JSON map, the key is added,
      // and the map is re-serialized. If re-serialization yields null, the original body is kept;
      // if parsing yields null, the !! throws.
      val bodyMap: MutableMap<String, String>? = Jackson.obj2Map(String(body, Charsets.UTF_8))?.toMutableMap()
      bodyMap?.set("otherId", authInfo.otherId)
      body = Jackson.obj2String(bodyMap!!)?.toByteArray() ?: body
    }

    val path = "v2/szca/general/doAuth"
    val resp = post(url, path, body)
    // The parsed value is ignored; true is returned once parseServerResp returns without throwing.
    parseServerResp(serverName, resp, object : TypeReference<BaseServerResp>() {}, account)
    return true
  }

  private fun synergyAuth(url: String, account: String, serverName: String, authInfo: AuthInfo, authType: AuthType): Boolean {
    //原文签名
    val signMethod = SignMethod.getSignMethod(authInfo.signMethod)
    val fpFormatBase64 = authInfo.authFpFormat == AuthFpFormat.BASE64.format
    val signMap: MutableMap<String, String> = HashMap()
    authInfo.authFp.forEach {
      // Base64 entries are decoded to raw bytes before signing; other entries are signed as their
      // UTF-8 bytes.
      val fileByte = if (fpFormatBase64) {
        it.base64Decode()
      }
      else {
        it.toByteArray()
      }
      val signedData = when (signMethod) {
        SignMethod.P1 -> {
          signService.synergySign(url, account, serverName, fileByte)
        }
        SignMethod.P7A -> {
          // P7A and P7D both call synergyP7Sign and differ only in the boolean flag.
          signService.synergyP7Sign(url, account, serverName, fileByte, true)
        }
        SignMethod.P7D -> {
          signService.synergyP7Sign(url, account, serverName, fileByte, false)
        }
      }
      // Keys are the original fingerprint strings (still Base64 if they arrived that way), so
      // duplicate entries collapse to one key holding the last signature.
      signMap[it] = signedData
    }

    var body = callNative4Pack("synergyAuth") {
      // The packer receives the signed map as JSON instead of raw fingerprints, and, unlike
      // generalAuth, no signMethod or format flag.
      AuthNativeApi.packSynergyAuthOp(appContext, account, "", serverName, "", authInfo.authId,
        authInfo.actionType, Jackson.obj2String(signMap)!!, authType.type)
    }

    //有otherId时一并提交
    if (authInfo.otherId.isNotEmpty()) {
      // Same otherId merge as in generalAuth, with the same null handling.
      val bodyMap: MutableMap<String, String>? = Jackson.obj2Map(String(body, Charsets.UTF_8))?.toMutableMap()
      bodyMap?.set("otherId", authInfo.otherId)
      body = Jackson.obj2String(bodyMap!!)?.toByteArray() ?: body
    }

    val path = "v2/szca/general/doAuth"
    val resp = post(url, path, body)
    parseServerResp(serverName, resp, object : TypeReference<BaseServerResp>() {}, account)
    return true
  }

  companion object {
    const val SERVICE_NAME = "auth_service"
  }
}
