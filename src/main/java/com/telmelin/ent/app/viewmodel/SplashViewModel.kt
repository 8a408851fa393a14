/*
 * Drives the splash screen's startup checks. Each check reads what it needs from AppRepository or
 * CertRepository, usually inside an IO coroutine. It then publishes the outcome to its own live
 * data field, as LiveDataValue.Success or, when a CoreException is thrown, as Failure carrying the
 * exception's code and message. Observers pick results up from those fields rather than from
 * return values. Only the server address and default server helpers answer synchronously.
 */
package com.telmelin.ent.app.viewmodel

import android.content.Context
import com.daldemex.ent.app.core.model.CoreErrorCode

import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.ServerConfig
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.repository.CertRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.lock.LockProvider
import com.telmelin.ent.lock.LockUpdateUtils

import org.koin.java.KoinJavaComponent.inject

class SplashViewModel : BaseViewModel() {

    /**
     * Resolved lazily through Koin on first use, so the repositories must be registered before any
     * method here runs.
     */
    private val appRepository : AppRepository by inject(AppRepository::class.java)
    private val certRepository : CertRepository by inject(CertRepository::class.java)

    // 服务器连接状态
    val serverStateLiveData = BaseLiveData<LiveDataValue<Boolean>>()
    // 服务器配置
    val serverConfigLiveData = BaseLiveData<LiveDataValue<ServerConfig>>()
    // 用户证书是否存在
    val userCertExistsLiveData = BaseLiveData<LiveDataValue<Boolean>>()
    // 用户证书是否合法
    val userCertValidLiveData = BaseLiveData<LiveDataValue<Boolean>>()
    // 用户协议
    val privacyAgreeLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    /**
     * Receives the result of checkDBUserExists: whether CertRepository has the stored account.
     */
    val app425Update = BaseLiveData<LiveDataValue<Boolean>>()

    /**
     * Reads go straight to the repository, but writes store on an IO coroutine and then post the
     * value, so a read right after a write may still see the old value.
     */
    var privacyAgreement: Boolean
        get() {
            return appRepository.getPrivacyAgreement()
        }
        set(privacyAgreement) {
            launchOnIO {
                appRepository.setPrivacyAgreement(privacyAgreement)
                privacyAgreeLiveData.postValue(LiveDataValue.Success(privacyAgreement))
            }
        }

    fun checkServerState() {
        // The address is read on the calling thread, before the coroutine starts.
        val url = appRepository.getServerUrlAddress()
        launchOnIO(false) {
            try {
                val state = appRepository.checkServerState(url)
                serverStateLiveData.postValue(LiveDataValue.Success(state))
            } catch (e: CoreException) {
                serverStateLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    /**
     * Reports only whether a non-blank server address is stored; the address itself is not
     * returned.
     */
    fun getServerUrlAddress() : Boolean{
        return appRepository.getServerUrlAddress().isNotBlank()
    }

    fun getDefaultServerUrl() : ServerInfo {
        val server = appRepository.getDefaultServerUrl()
        // Pairs the default server's name and URL with the currently stored server ID.
        return ServerInfo(appRepository.getServerID(), server.name, server.toUrl(), true)
    }

    fun getServerConfig() {
        launchOnIO(false) {
            try {
                val serverConfig = appRepository.getServerConfig()
                serverConfigLiveData.postValue(LiveDataValue.Success(serverConfig))
            } catch (e: CoreException) {
                serverConfigLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun checkUserCertExists() {
        val account = appRepository.getAccount(true)
        // A blank account fails at once via setValue, with no coroutine and no certificate lookup.
        if (account.isBlank()) {
            userCertExistsLiveData.setValue(LiveDataValue.Failure(CoreErrorCode.ACCOUNT_NOT_FOUND, "用户不存在"))
            return
        }
        launchOnIO(false) {
            try {
                val exists = certRepository.userCertExists(account)
                userCertExistsLiveData.postValue(LiveDataValue.Success(exists))
            } catch (e: CoreException) {
                userCertExistsLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun checkUserCertValid() {
        val account = appRepository.getAccount(true)
        launchOnIO(false) {
            try {
                val valid = certRepository.checkUserCertValid(account)
                userCertValidLiveData.postValue(LiveDataValue.Success(valid))
            } catch (e: CoreException) {
                userCertValidLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun checkDBUserExists() {
        launchOnIO {
            try {
                val account = appRepository.getAccount()
                val exists = certRepository.userExists(account)
                app425Update.postValue(LiveDataValue.Success(exists))
            } catch (e: CoreException) {
                app425Update.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    /** Sets the lock's label for the user and migrates the stored lock, then runs [then]. */
    fun initLockInfo(cxt: Context, then: () -> Unit) {
        launch {
            val account = appRepository.getAccount()
            val serverID = appRepository.getServerID()
            // The label is the server ID and account joined by a bar, e.g. ID 3 and account alice
            // give 3|alice.
            LockProvider.setServerUserLabel("$serverID|$account")
            LockUpdateUtils.checkUpdate(cxt)
            // Runs only after checkUpdate returns, inside the same coroutine.
            then()
        }
    }
}
