/*
 * Wraps the core SDK calls for account registration, ID-card recognition and checks, liveness
 * requests, certificate renewal and protocol pages. Most methods are suspend functions that hand a
 * lambda to callAppCoreApi, inherited from BaseRepository, and return what that lambda yields.
 * checkUserData and certRankEnabled instead call appCoreApi directly and synchronously. The class
 * keeps no state of its own, and one call's output feeds another: the LiveAuthRequest from
 * genLiveAuthRequest is the value registerByLiveAuth expects, along with the recorded video.
 */
package com.telmelin.ent.app.repository

import com.daldemex.ent.app.core.model.AuthCodeReceiver
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.daldemex.ent.app.core.model.IdCard
import com.daldemex.ent.app.core.model.LiveAuthRequest
import com.daldemex.ent.app.core.model.RegisterResult
import com.daldemex.ent.app.core.model.RequestCreateDoubleVerificationSessionResp
import com.telmelin.ent.app.data.sdk.AppCoreApi

/**
 * The only dependency is the appCoreApi handed to BaseRepository; the direct calls below reach it
 * through the base class.
 */
class UserRepository(appCoreApi: AppCoreApi) : BaseRepository(appCoreApi) {

    /**
     * 获取账号授权码
     */
    suspend fun getAuthCode(account: String): AuthCodeReceiver {
        // Inside the lambda, it is the core API instance that callAppCoreApi supplies.
        return callAppCoreApi {
            it.getAuthCode(account = account)
        }
    }

    /**
     * 通过授权码完成注册流程
     */
    suspend fun registerByAuthCode(
        account: String,
        authCode: String,
        phone: String? = null,
        email: String? = null,
        pin: String? = null
    ): RegisterResult {
        return callAppCoreApi {
            // phone, email and pin default to null and are passed on unchanged, so a caller may
            // give any subset of them.
            it.registerByAuthCode(
                account = account,
                authCode = authCode,
                phone = phone,
                email = email,
                pin = pin
            )
        }
    }

    /**
     * 扫描身份证
     * @param photo ByteArray 身份证正面照片数据
     * @return IdCard
     * */
    suspend fun recognizeIdCard(photo: ByteArray): IdCard {
        return callAppCoreApi {
            // The photo bytes are passed positionally, without being checked or converted here.
            it.recognizeIdCard(photo)
        }
    }

    /**
     *校验用户填写的身份证号码是否与身份证照片识别出的结果一致，不分大小写
     * @param account String 用户手机号或邮箱
     * @param no String 身份证号码
     * @return Boolean
     * */
    suspend fun verifyIdCardNo(account: String, no: String): Boolean {
        return callAppCoreApi {
            // The comparison against the recognized ID-card result happens in the core API; this
            // method only forwards account and number.
            it.verifyIdCardNo(account = account, no = no)
        }
    }

    /**
     *校验用户填写的身份证名字是否与身份证照片识别出的结果一致
     * @param account String 用户手机号或邮箱
     * @param name String 身份证名字
     * @return Boolean
     * */
    suspend fun verifyIdCardName(account: String, name: String): Boolean {
        return callAppCoreApi {
            it.verifyIdCardName(account = account, name = name)
        }
    }

    /**
     * 校验本地账号资料情况
     * @param account String
     * @return Boolean
     * */
    @Throws(CoreException::class)
    fun checkUserData(account: String) = appCoreApi.checkUserData(account)

    /**
     * 生成一个随机认证请求
     * 返回：认证请求
     */
    suspend fun genLiveAuthRequest(): LiveAuthRequest {
        return callAppCoreApi {
            // Each call yields a new request, which is meant to be passed on as
            // registerByLiveAuth's liveAuthRequest.
            it.genLiveAuthRequest()
        }
    }

    /**
     * 通过活体认证完成注册流程
     */
    suspend fun registerByLiveAuth(
        account: String,
        idCardName: String,
        idCardNo: String,
        liveAuthRequest: LiveAuthRequest,
        video: ByteArray,
        phone: String? = null,
        email: String? = null,
        pin: String? = null
    ): RegisterResult {
        return callAppCoreApi {
            // Only phone, email and pin have defaults; the ID-card fields, request and video are
            // required.
            it.registerByLiveAuth(
                account = account,
                idCardName = idCardName,
                idCardNo = idCardNo,
                liveAuthRequest = liveAuthRequest,
                video = video,
                phone = phone,
                email = email,
                pin = pin
            )
        }
    }


    /**
     * 通过活检认证完成注册流程
     * @param account String
     * @param idCardName String
     * @param idCardNo String
     * @param verificationSessionId String 获取到活检session
     * @param fileId String optional 活体成功后的文件id
     * @param phone String optional 手机号
     * @param email String optional 邮箱
     * @param pin String optional
     * @return RegisterResult
     * */
    suspend fun registerByFaceLivenessAuth(
        account: String,
        idCardName: String,
        idCardNo: String,
        verificationSessionId: String,
        fileId: String = "",
        phone: String? = null,
        email: String? = null,
        pin: String? = null
    ): RegisterResult {
        return callAppCoreApi {
            // fileId defaults to an empty string rather than null, so omitting it still forwards a
            // non-null value.
            it.registerByFaceLivenessAuth(
                account = account,
                idCardName = idCardName,
                idCardNo = idCardNo,
                verificationSessionId = verificationSessionId,
                fileId = fileId,
                phone = phone,
                email = email,
                pin = pin
            )
        }
    }

    /**
     * 获取页面协议
     * */
    suspend fun getHtmlProtocolData(): List<HtmlProtocolResp> {
        return callAppCoreApi {
            // The list is returned as the core API gives it, with no filtering or ordering here.
            it.getHtmlProtocolData()
        }
    }

    /** 续签时提交视频
     * @param account 账号
     * @param activateCode  renewUserCertLiveState的返回值
     * @param videoFilePath  视频结果
     * @param idCardName  身份证名字（双因素功能开启时请传入）
     * @param idCardNo  身份证号码（双因素功能开启时请传入）
     * @param isNeedSessionId 是否使用活检进行注册
     * @param verificationSessionId 活检sessionId（双因素功能开启时请传入）
     */
    suspend fun renewUserCert(
        account: String,
        activateCode: String?,
        videoFilePath: ByteArray?,
        idCardName: String?,
        idCardNo: String?,
        isNeedSessionId: Boolean = false,
        verificationSessionId: String = ""
    ): Boolean {
        return callAppCoreApi {
            // videoFilePath is a ByteArray and is forwarded as video. isNeedSessionId defaults to
            // false and verificationSessionId to an empty string, so callers that skip them send
            // those values.
            it.renewUserCert(
                account = account,
                activateCode = activateCode,
                video = videoFilePath,
                idCardName = idCardName,
                idCardNo = idCardNo,
                isNeedSessionId = isNeedSessionId,
                verificationSessionId = verificationSessionId
            )
        }
    }

    /**
     * 生成AppTempKey
     */
    suspend fun genAppTempKey() {
        // The lambda's result is discarded, so this function returns Unit.
        // CertRepository.renewUserCert calls genAppTempKey inside its own block right before
        // renewing, but this class's renewUserCert makes no such call.
        callAppCoreApi {
            it.genAppTempKey()
        }
    }

    /**
     * 生成Session ID
     * @return RequestCreateDoubleVerificationSessionResp
     */
    suspend fun createDoubleVerificationSession(
        idCardNo: String,
        idCardName: String
    ): RequestCreateDoubleVerificationSessionResp =
        callAppCoreApi {
            // Expression body: the response object from the core API is returned directly.
            it.createDoubleVerificationSession(
                idCardNo = idCardNo,
                idCardName = idCardName
            )
        }

    /**
     * 获取账号是否支持多证如RA
     * @return Boolean
     */
    fun certRankEnabled(): Boolean {
        // Called directly, not through callAppCoreApi, so whatever that wrapper does is skipped
        // here, and the call runs synchronously on the caller's thread.
        return appCoreApi.certRankEnabled()
    }
}
