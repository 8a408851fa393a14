package com.telmelin.ent.app.repository

import com.daldemex.ent.app.core.model.CertInfo
import com.daldemex.ent.app.core.model.CertLiveState
import com.daldemex.ent.app.core.model.CoreException
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.cnative.constant.UsageType

/**
 * Suspend methods run their call inside callAppCoreApi. The verify methods below are plain
 * functions that call appCoreApi directly, so a CoreException from them reaches the caller without
 * passing through that wrapper.
 */
class CertRepository(appCoreApi: AppCoreApi) : BaseRepository(appCoreApi) {

    /**
     * 校验账号是否存在
     * @param account 账号
     */
    suspend fun userExists(account: String) = callAppCoreApi {
        it.userExists(account = account)
    }

    /**
     * 校验账号是否存在证书
     * @param account 账号
     */
    suspend fun userCertExists(account: String) = callAppCoreApi {
        it.userCertExists(account = account)
    }

    /**
     * 校验账号是否已有有效期内证书
     * @param account 账号
     */
    suspend fun checkUserCertValid(account: String) = callAppCoreApi {
        it.checkUserCertValid(account = account)
    }

    /**
     * 协议再次授权的申请
     * @param map 授权的协议
     * @return 是否成功
     */
    suspend fun protocolAcceptanceApply(map: HashMap<String, String>) = callAppCoreApi {
        it.protocolAcceptanceApply(map = map)
    }

    /**
     * 重新根据username申请一下证书
     * @param account 账号
     * @param token 授权码
     * @param idCardName 实人认证时的姓名（可选参数 用于开启双因素认证颁发证书）
     * @param idCardNo 实人认证时的身份证号 （可选参数 用于开启双因素认证颁发证书）
     */
    suspend fun requestUserCert(
        account: String,
        token: String,
        idCardName: String? = null,
        idCardNo: String? = null
    ) =
        callAppCoreApi {
            // token is sent as the activation code. The ID card fields stay null unless the caller
            // passes both, which the doc ties to two-factor issuance.
            it.requestUserCert(
                account = account,
                token = token,
                idCardName = idCardName,
                idCardNo = idCardNo
            )
        }

    /**
     * 根据账号获取证书信息对象
     * @param account String 账号
     * @param usageType 加密证书和签名证书
     * @return CertInfo
     * */
    suspend fun getUserCertInfo(account: String, usageType: UsageType) = callAppCoreApi {
        it.getUserCertInfo(account = account, usageType = usageType)
    }

    /**
     * 根据账号获取签名加密证书信息对象
     * 注意：此接口只返回成功的证书
     * @param account String 账号
     * @return List<CertInfo>
     * */
    suspend fun getUserCertInfoList(account: String) = callAppCoreApi {
        // Each usage type is fetched on its own, SIGN first, then ENC. A CoreException for one
        // type is dropped so the other can still be returned. The list therefore holds zero, one
        // or two entries, and is empty when neither is available. Exceptions of any other type are
        // not caught here.
        val certInfoList = mutableListOf<CertInfo>()
        try {
            certInfoList.add(it.getUserCertInfo(account = account, usageType = UsageType.SIGN))
        } catch (e: CoreException) {
        }
        try {
            certInfoList.add(it.getUserCertInfo(account = account, usageType = UsageType.ENC))
        } catch (e: CoreException) {
        }
        certInfoList
    }

    /**
     * 续签-活体认证
     * @param account 账号
     * @return CertLiveState
     * */
    suspend fun renewUserCertLiveState(account: String): CertLiveState = callAppCoreApi {
        it.renewUserCertLiveState(account = account)
    }

    /**
     * 续签时提交视频
     * @param account 账号
     * @param activateCode  renewUserCertLiveState的返回值
     * @param video  视频结果
     */
    suspend fun renewUserCert(
        account: String,
        activateCode: String?,
        video: ByteArray?,
        idCardName: String?,
        idCardNo: String?
    ): Boolean =
        callAppCoreApi {
            // The app temp key is generated before the renewal is submitted. If that step throws,
            // renewUserCert is never reached.
            it.genAppTempKey()
            it.renewUserCert(
                account = account,
                activateCode = activateCode,
                video = video,
                idCardName = idCardName,
                idCardNo = idCardNo
            )
        }

    /**
     * 获取认证服务器当前时间
     */
    suspend fun getServerTimestamp() = callAppCoreApi {
        it.getServerTimestamp()
    }

    /**
     * 获取续签的CD时间
     */
    suspend fun getRenewCertCdDays() = callAppCoreApi {
        it.getRenewCertCdDays()
    }

    /**
     * P1验签
     * @param account 去除"@"前缀的用户云名
     * @param src 被签名消息的数据
     * @param signedB64 Base64编码的P1格式签名
     * @return true / false 验签通过 / 未通过
     */
    @Throws(CoreException::class)
    fun verifyP1(account: String, src: ByteArray, signedB64: String) =
        appCoreApi.verifyP1(account = account, src = src, signedB64 = signedB64)


    /**
     * P1签名
     * @param account 去除"@"前缀的用户云名
     * @param src 被签名的数据
     * @return Base64编码的P1格式签名数据
     */
    suspend fun p1Sign(account: String, src: ByteArray) = callAppCoreApi {
        it.p1Sign(account = account, src = src)
    }

    /**
     * P7签名
     * @param account 去除"@"前缀的用户云名
     * @param src 被签名的数据
     * @param attach 是否为Attached签名
     * @return Base64编码的P7格式签名数据
     */
    suspend fun p7Sign(account: String, src: ByteArray, attach: Boolean) =
        callAppCoreApi {
            it.p7Sign(account = account, src = src, attach = attach)
        }

    /**
     * P7验签 (Attached)
     * @param signedB64 Base64编码的P7格式签名
     * @return true / false 验签通过 / 未通过
     */
    @Throws(CoreException::class)
    fun verifyP7Attach(signedB64: String) =
        appCoreApi.verifyP7Attach(signedB64)

    /**
     * P7验签 (Detached)
     * @param src 被签名消息的数据
     * @param signedB64 Base64编码的P7格式签名
     * @return true / false 验签通过 / 未通过
     */
    @Throws(CoreException::class)
    fun verifyP7Detach(src: ByteArray, signedB64: String) =
        appCoreApi.verifyP7Detach(
            src = src,
            signedB64 = signedB64
        )
}
