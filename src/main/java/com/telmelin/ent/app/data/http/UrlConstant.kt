/*
 * Collects the app's policy and agreement page URLs on one remote host, plus bundled asset copies
 * for some of them. When the device reports no connected network, adjustLocalUrl swaps in the
 * asset copy so those pages can still open offline.
 */
package com.telmelin.ent.app.data.http

import android.content.Context
import android.net.ConnectivityManager
import com.telmelin.ent.app.component.AppContext

object UrlConstant {

    const val NET_BASE_DEBUG = "https://ca-uat.example:17088"
    const val NET_BASE_PRD = "https://policy.example"


    private const val BASE = "http://203.0.113.20:34026"

    /**
     * 权限说明
     */
    const val PERMISSION_SPECIFICATION_URL = "$BASE/permission.html"

    /**
     * 权限说明本地
     */
    private const val PERMISSION_SPECIFICATION_URL_LOCAL = "file:///android_asset/permission.html"

    /**
     * 协议和隐私
     */
    const val PROTOCOL_URL = "$BASE/protocol.html"

    /**
     * 隐私保护协议
     */
    const val PRIVACY_URL = "$BASE/privacy.html"

    /**
     * 隐私保护协议
     */
    const val PRIVACY_URL_LOCAL = "file:///android_asset/privacy.html"

    /**
     * 电子认证服务协议
     */
    const val AUTH_PROTOCOL = "$BASE/signAuthorizationProtocol.html"

    /**
     * 以安全的姿势初始化
     */
    const val AUTH_GUIDE = "$BASE/authguide.html"

    /**
     * 授权书页面
     */
    const val AUTHORIZATION_URL = "$BASE/authorization.html"

    /**
     * 个人信息收集清单
     */
    const val PERSONAL_INFO_URL = "$BASE/personalinfo.html"

    /**
     * 个人信息收集清单本地
     */
    private const val PERSONAL_INFO_URL_LOCAL = "file:///android_asset/personalinfo.html"


    /**
     * 第三方信息收集
     */
    const val THIRD_PARTY_DATA_URL = "$BASE/sdksupport.html"

    /**
     * 第三方信息收集本地
     */
    private const val THIRD_PARTY_DATA_URL_LOCAL = "file:///android_asset/sdksupport.html"

    /**
     * 用户服务协议
     */
    const val USER_SERVICE_URL = "$BASE/userservice.html"

    /**
     * 用户服务协议本地
     */
    const val USER_SERVICE_URL_LOCAL = "file:///android_asset/userservice.html"

    /**
     * Reads the active network through ConnectivityManager and counts the device as offline when
     * activeNetworkInfo is null or present but not connected.
     */
    private fun isNetWork(): Boolean {
        val connectivityManager = AppContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        return info != null && info.isConnected
    }


    fun adjustLocalUrl(url: String): String {

        if (isNetWork()) {
            return url
        }

        // PROTOCOL_URL, AUTH_PROTOCOL, AUTH_GUIDE, AUTHORIZATION_URL and any other string fall
        // through to the else branch and stay remote even offline.
        return when (url) {
            THIRD_PARTY_DATA_URL -> THIRD_PARTY_DATA_URL_LOCAL
            PRIVACY_URL -> PRIVACY_URL_LOCAL
            USER_SERVICE_URL -> USER_SERVICE_URL_LOCAL
            PERMISSION_SPECIFICATION_URL -> PERMISSION_SPECIFICATION_URL_LOCAL
            PERSONAL_INFO_URL -> PERSONAL_INFO_URL_LOCAL
            else -> url
        }
    }

}
