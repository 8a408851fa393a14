/*
 * Drives an identity-verification and certificate flow. ID card recognition or account/name checks
 * fill the shared identity state, and then a liveness video or a face-verification session
 * registers or renews a certificate. Most public operations run one repository call inside
 * launchOnIO, and each posts a LiveDataValue Success or Failure to its own BaseLiveData, so the UI
 * observes outcomes instead of receiving return values. The shared state is applicant,
 * identityInfo and the last values held in idCardLiveData and liveAuthReqLiveData. The live-auth
 * register and renew methods read that state and report a failure code when it is missing.
 * CoreException is the only exception type caught anywhere here.
 */
package com.telmelin.ent.app.viewmodel

import android.app.Application
import android.graphics.Bitmap
import com.daldemex.ent.app.core.ext.toBytes
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.Entrance
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.daldemex.ent.app.core.model.IdCard
import com.daldemex.ent.app.core.model.LiveAuthRequest
import com.daldemex.ent.app.core.model.RegisterMethod
import com.daldemex.ent.app.core.model.RegisterResult
import com.daldemex.ent.app.core.model.RequestCreateDoubleVerificationSessionResp
import com.daldemex.ent.app.core.service.RegisterService
import com.telmelin.ent.app.config.AppErrorCode
import com.telmelin.ent.app.repository.UserRepository
import com.telmelin.ent.base.mvvm.BaseAndroidViewModel
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.LiveDataValue
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class IdentityAuthViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val userRepository: UserRepository by KoinJavaComponent.inject(UserRepository::class.java)

    /**
     * Chooses where registerByLiveAuth and renewCertByLiveAuth take the name and ID number from.
     * LIVE_AUTH_WITH_ID_CARD reads identityInfo, and any other value reads the Success held in
     * idCardLiveData.
     */
    var registerMethod: RegisterMethod = RegisterMethod.LIVE_AUTH
    /**
     * DELAY_CERT is the only value checked here: it makes verifyIdCardNo and verifyIdCard call
     * checkUserData first.
     */
    var mEntrance: Entrance? = Entrance.START_NEW_CERT
    /**
     * Set by a successful verifyIdCardNo or verifyIdCard and cleared when either throws
     * CoreException; a false result leaves any earlier value in place. When it is empty, the
     * live-auth register and renew methods stop with code 67690001, and when blank, the
     * face-liveness methods use identityInfo.idCardNo instead.
     */
    var applicant: String = ""

    /**
     * recognizeIdCard calls notifyChange after writing this, but verifyIdCard writes the same
     * fields without calling it.
     */
    val identityInfo = IdentityInfo()

    val idCardLiveData = BaseLiveData<LiveDataValue<IdCard>>()
    val verifyIdCardNoLiveData = BaseLiveData<LiveDataValue<Boolean>>()
    val requestHtmlProtocolData = BaseLiveData<LiveDataValue<List<HtmlProtocolResp>>>()
    val verifyIdCardLiveData = BaseLiveData<LiveDataValue<Boolean>>()
    val liveAuthReqLiveData = BaseLiveData<LiveDataValue<LiveAuthRequest>>()

    val registerResultLiveData = BaseLiveData<LiveDataValue<RegisterResult>>()
    val renewUserCertResultLiveData = BaseLiveData<LiveDataValue<Boolean>>()
    val certRankLevelLiveData = BaseLiveData<LiveDataValue<String>>()

    val registerResultFaceLiveData = BaseLiveData<LiveDataValue<RegisterResult>>()
    val createDoubleVerificationSessionLiveData = BaseLiveData<LiveDataValue<RequestCreateDoubleVerificationSessionResp>>()

    /**
     * On success, identityInfo is filled and notified before the card is posted. On failure, both
     * fields are cleared so that a later step cannot use values from an earlier photo.
     */
    fun recognizeIdCard(photo: Bitmap) = launchOnIO {
        try {
            Timber.d("recognizeIdCard")
            val recognizeIdCard = userRepository.recognizeIdCard(photo.toBytes())
            identityInfo.name = recognizeIdCard.name
            identityInfo.idCardNo = recognizeIdCard.number
            identityInfo.notifyChange()
            idCardLiveData.postValue(LiveDataValue.Success(recognizeIdCard))
        } catch (e: CoreException) {
            identityInfo.name = ""
            identityInfo.idCardNo = ""
            identityInfo.notifyChange()
            idCardLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
        }
    }

    fun verifyIdCardNo(account: String, no: String) = launchOnIO {
        try {
            if (mEntrance == Entrance.DELAY_CERT) {
                // A CoreException here skips verification entirely and takes the catch path,
                // clearing applicant.
                userRepository.checkUserData(account)
            }
            // applicant only changes on true; the Boolean is posted either way, so observers must
            // check the data and not just Success.
            val verifyIdCardNo = userRepository.verifyIdCardNo(account, no)
            if (verifyIdCardNo) {
                applicant = account
            }
            verifyIdCardNoLiveData.postValue(LiveDataValue.Success(verifyIdCardNo))
        } catch (e: CoreException) {
            applicant = ""
            verifyIdCardNoLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
        }
    }


    fun verifyIdCard(account: String, no: String, name: String) = launchOnIO {
        try {
            if (mEntrance == Entrance.DELAY_CERT) {
                userRepository.checkUserData(account)
            }
            // 根据实名验证结果，设置姓名 & 身份证号信息
            val verifyIdCardName = userRepository.verifyIdCardName(account, name)
            if (verifyIdCardName) {
                identityInfo.name = name
                identityInfo.idCardNo = no
                applicant = account
            }
            verifyIdCardLiveData.postValue(LiveDataValue.Success(verifyIdCardName))
        } catch (e: CoreException) {
            identityInfo.name = ""
            identityInfo.idCardNo = ""
            applicant = ""
            verifyIdCardLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
        }
    }

    /**
     * The request stored here is what registerByLiveAuth later reads; without a Success in this
     * LiveData, registration fails with 67690002.
     */
    fun genLiveAuthRequest() = launchOnIO(true) {
        try {
            val liveAuthReq = userRepository.genLiveAuthRequest()
            liveAuthReqLiveData.postValue(LiveDataValue.Success(liveAuthReq))
        } catch (e: CoreException) {
            liveAuthReqLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
        }
    }


    /**
     * Runs on the caller's coroutine. The checks run in order: an empty applicant gives 67690001,
     * a missing card Success in card mode gives 67690001, and a missing live-auth request gives
     * 67690002. Example: if registerMethod is LIVE_AUTH and idCardLiveData holds a Failure, the
     * result is 67690001 even with applicant set.
     */
    suspend fun registerByLiveAuth(video: ByteArray) {
        if (applicant.isEmpty()) return dispatchLackOfIdCard()
        var name = ""
        var idCardNo = ""
        if (registerMethod == RegisterMethod.LIVE_AUTH_WITH_ID_CARD) {
            name = identityInfo.name
            idCardNo = identityInfo.idCardNo
        } else {
            // also is inline, so the return inside the lambda exits registerByLiveAuth itself.
            idCardLiveData.value.also { value ->
                if (value is LiveDataValue.Success<IdCard>) {
                    name = value.data.name
                    idCardNo = value.data.number
                } else {
                    return dispatchLackOfIdCard()
                }
            }
        }
        liveAuthReqLiveData.value.also { value ->
            if (value !is LiveDataValue.Success<LiveAuthRequest>) {
                return dispatchLackOfLiveAuthReq()
            } else {
                val request = value.data
                try {
                    val sign = userRepository.registerByLiveAuth(
                        applicant, name, idCardNo,
                        request, video
                    )
                    registerResultLiveData.postValue(LiveDataValue.Success(sign))
                } catch (e: CoreException) {
                    registerResultLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
                }
            }
        }
    }

    /**
     * 人脸认证授权注册证书
     */
    fun registerByFaceLivenessAuth(verificationSessionId: String) = launchOnIO {
        try {
            // 注册证书
            val applicantBy =
                if (applicant.isNotBlank()) applicant else identityInfo.idCardNo
            // The name and number always come from identityInfo, regardless of registerMethod.
            val sign = userRepository.registerByFaceLivenessAuth(
                applicantBy,
                identityInfo.name,
                identityInfo.idCardNo,
                verificationSessionId,
                "."
            )
            registerResultFaceLiveData.postValue(LiveDataValue.Success(sign))
        } catch (e: CoreException) {
            registerResultFaceLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
        }
    }

    /**
     * 查询证书等级
     */
    fun certRankLevel() = launchOnIO {
        try {
            // The certificate-rank query goes through callAppCoreApi with a lambda over the core
            // API, not a direct repository method.
            val certRankLevel = userRepository.callAppCoreApi { it.certRankLevel() }
            certRankLevelLiveData.postValue(LiveDataValue.Success(certRankLevel))
        } catch (e: CoreException) {
            certRankLevelLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
        }
    }

    /**
     * Synchronous, unlike the other queries, and it posts nothing.
     */
    fun certRankEnabled(): Boolean {
        return userRepository.certRankEnabled()
    }

    /**
     * 获取HTML协议列表
     */
    fun getHtmlProtocolData() = launchOnIO {
        try {
            // 优先使用已缓存的协议列表
            val htmlProtocolList: List<HtmlProtocolResp>? = if (RegisterService.htmlProtocolList.isNullOrEmpty()) userRepository.getHtmlProtocolData() else RegisterService.htmlProtocolList
            requestHtmlProtocolData.postValue(LiveDataValue.Success(htmlProtocolList!!))
        } catch (e: CoreException) {
            requestHtmlProtocolData.postValue(LiveDataValue.Failure(e.code, e.msg))
        }
    }

    /**
     * 建立双核验认证会话
     */
    fun createDoubleVerificationSession() = launchOnIO {
        try {
            // Uses identityInfo, so it needs a prior verifyIdCard or recognizeIdCard; otherwise
            // empty strings are sent.
            val createDoubleVerificationSession = userRepository.createDoubleVerificationSession(
                identityInfo.idCardNo,
                identityInfo.name
            )
            createDoubleVerificationSessionLiveData.postValue(LiveDataValue.Success(createDoubleVerificationSession!!))
        } catch (e: CoreException) {
            createDoubleVerificationSessionLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
        }
    }

    suspend fun renewCertByLiveAuth(file: ByteArray) {
        if (applicant.isEmpty()) return dispatchLackOfIdCard()
        var name = ""
        var idCardNo = ""
        if (registerMethod == RegisterMethod.LIVE_AUTH_WITH_ID_CARD) {
            name = identityInfo.name
            idCardNo = identityInfo.idCardNo
        } else {
            idCardLiveData.value.also { value ->
                if (value is LiveDataValue.Success<IdCard>) {
                    name = value.data.name
                    idCardNo = value.data.number
                } else {
                    return dispatchLackOfIdCard()
                }
            }
        }
        try {
            // Runs inside the same try, so a CoreException from key generation stops the renewal
            // and is posted to renewUserCertResultLiveData.
            userRepository.genAppTempKey() // 生成应用认证密钥
            // Passes null in the second position and the video bytes in the third; the face path
            // below swaps this for null bytes plus true and a session id.
            val sign = userRepository.renewUserCert(
                applicant,
                null,
                file,
                name,
                idCardNo
            )
            renewUserCertResultLiveData.postValue(LiveDataValue.Success(sign))
        } catch (e: CoreException) {
            renewUserCertResultLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
        }
    }

    /**
     * 人脸验证成功换取证书
     */
    suspend fun renewCertByFaceLivenessAuth(verificationSessionId: String) {
        try {
            userRepository.genAppTempKey() // 生成应用认证密钥
            // The same applicant fallback as registerByFaceLivenessAuth, but without the applicant
            // or card checks of renewCertByLiveAuth.
            val applicantBy =
                if (applicant.isNotBlank()) applicant else identityInfo.idCardNo
            val sign = userRepository.renewUserCert(
                applicantBy,
                null,
                null,
                identityInfo.name,
                identityInfo.idCardNo,
                true,
                verificationSessionId
            )
            renewUserCertResultLiveData.postValue(LiveDataValue.Success(sign))
        } catch (e: CoreException) {
            renewUserCertResultLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
        }
    }

    /**
     * Also called from renewCertByLiveAuth, so a renewal that lacks data reports through
     * registerResultLiveData, not renewUserCertResultLiveData. It assigns value directly, whereas
     * every other result uses postValue.
     */
    private fun dispatchLackOfIdCard() {
        registerResultLiveData.value = LiveDataValue.Failure(
            67690001,
            AppErrorCode.getErrorMsg(getApplication(), 67690001)
        )
    }

    /**
     * Reached only from registerByLiveAuth when no successful genLiveAuthRequest result is stored.
     */
    private fun dispatchLackOfLiveAuthReq() {
        registerResultLiveData.value = LiveDataValue.Failure(
            67690002,
            AppErrorCode.getErrorMsg(getApplication(), 67690002)
        )
    }
}
