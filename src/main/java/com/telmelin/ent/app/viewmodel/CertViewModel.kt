/*
 * Runs certificate, server-config, logout, rank-level and protocol requests for the UI on a
 * background coroutine, and reports each outcome through its own live-data field. Most methods
 * start a launchOnIO block and call one repository. A result is wrapped in LiveDataValue.Success,
 * and a CoreException becomes LiveDataValue.Failure carrying its code and message. Observers read
 * results from the matching field. Only getServerID returns a value directly, and
 * loadRenewCertCdDays stores its result in a plain property instead of posting it.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.model.CertInfo
import com.daldemex.ent.app.core.model.CertLiveState
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.ServerConfig
import com.daldemex.ent.app.core.util.Loggy
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.repository.AuthRepository
import com.telmelin.ent.app.repository.CertRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.cnative.constant.UsageType

import java.util.HashMap

import org.koin.java.KoinJavaComponent.inject

class CertViewModel : BaseViewModel() {

    /**
     * Koin's inject delegate resolves the repository lazily, on first access, not when the view
     * model is constructed.
     */
    private val certRepository: CertRepository by inject(CertRepository::class.java)
    private val appRepository: AppRepository by inject(AppRepository::class.java)
    private val authRepository: AuthRepository by inject(AuthRepository::class.java)

    val certInfoLiveData = BaseLiveData<LiveDataValue<CertInfo>>()
    val renewCertStateLiveData = BaseLiveData<LiveDataValue<CertLiveState>>()
    val renewUserCertLiveData = BaseLiveData<LiveDataValue<Boolean>>()
    val serverConfigLiveData = BaseLiveData<LiveDataValue<ServerConfig>>()
    val logoutResultLiveData = BaseLiveData<LiveDataValue<Boolean>>()
    val upLoadProtocolLiveData = BaseLiveData<LiveDataValue<Boolean>>()
    val certRankLevelLiveData = BaseLiveData<LiveDataValue<String>>()
    /**
     * Holds 0 until loadRenewCertCdDays succeeds. A failed load leaves the previous value in
     * place.
     */
    var renewCertCdDays = 0

    @Synchronized
    fun getUserCert(account: String, usageType: UsageType) {
        // Only CoreException is caught, so any other exception thrown by the repository is not
        // posted to certInfoLiveData.
        launchOnIO(false) {
            try {
                val certInfo = certRepository.getUserCertInfo(account, usageType)
                Loggy.d("CertViewModel ", "getUserCert")
                certInfoLiveData.postValue(LiveDataValue.Success(certInfo))
            } catch (e: CoreException) {
                certInfoLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    @Synchronized
    fun renewUserCertState(account: String) {
        launchOnIO(false) {
            try {
                val liveState = certRepository.renewUserCertLiveState(account)
                renewCertStateLiveData.postValue(LiveDataValue.Success(liveState))
            } catch (e: CoreException) {
                renewCertStateLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    @Synchronized
    fun renewUserCert(account: String, activateCode: String?, video: ByteArray?, idCardName: String?, idCardNo: String?) {
        // renewUserCert is the only certificate call here that passes true to launchOnIO. The
        // video and identity fields are forwarded unchanged and may be null.
        launchOnIO(true) {
            try {
                val success = certRepository.renewUserCert(account, activateCode, video, idCardName, idCardNo)
                renewUserCertLiveData.postValue(LiveDataValue.Success(success))
            } catch (e: CoreException) {
                renewUserCertLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    @Synchronized
    fun getServerConfig() {
        launchOnIO(false) {
            try {
                val serverConfig = appRepository.getServerConfig()
                serverConfigLiveData.postValue(LiveDataValue.Success(serverConfig))
            } catch (e: CoreException) {
                Loggy.d(TAG, "ServerConfig fail code: ${e.code}, msg: ${e.msg}")
                serverConfigLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    @Synchronized
    fun loadRenewCertCdDays() {
        launchOnIO(false) {
            try {
                // A failure is only logged and nothing is posted, so callers must read
                // renewCertCdDays after the load has finished.
                renewCertCdDays = certRepository.getRenewCertCdDays()
            } catch (e: CoreException) {
                Loggy.d(TAG, "ServerTimestamp fail code: ${e.code}, msg: ${e.msg}")
            }
        }
    }

    fun logout() {
        launchOnIO {
            // getAccount runs outside the try block, so an exception from it skips the finally
            // block and no logout result is posted.
            val account = appRepository.getAccount()
            try {
                // Pending auth infos are cleared before the account is deleted. If clearing
                // throws, deleteAccount is skipped.
                authRepository.clearPendingAuthInfos()
                appRepository.deleteAccount(account)
            } catch (e: Exception) {
                // Failures are ignored; logout is always reported as done.
            } finally {
                logoutResultLiveData.postValue(LiveDataValue.Success(true))
            }
        }
    }

    fun certRankLevel(){
        launchOnIO {
            try {
                // The lambda calls certRankLevel on the object that callAppCoreApi supplies. The
                // String result is posted unchanged.
                val result = certRepository.callAppCoreApi { it.certRankLevel() }
                certRankLevelLiveData.postValue(LiveDataValue.Success(result))
            } catch (e: CoreException) {
                certRankLevelLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    @Synchronized
    fun getServerID(): String {
        // Unlike the other methods, this runs on the caller's thread and returns the repository
        // value directly.
        return appRepository.getServerID()
    }

    fun protocolAcceptanceApply(map: HashMap<String, String>){
        launchOnIO{
            try {
                // The map is passed to the repository as is, and the Boolean result goes to
                // upLoadProtocolLiveData.
                val result = certRepository.protocolAcceptanceApply(map)
                upLoadProtocolLiveData.postValue(LiveDataValue.Success(result))
            }catch (e: CoreException){
                upLoadProtocolLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

}
