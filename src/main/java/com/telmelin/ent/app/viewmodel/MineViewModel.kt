/*
 * Backs an account screen: each public action reads the current account, launches a coroutine
 * through launchOnIO, calls a repository and posts a LiveDataValue Success or Failure to the
 * matching LiveData for the UI to observe. Three repositories are injected lazily through Koin.
 * updateAutoAuthLiveData is shared: results from status and config updates, and failures from the
 * password hash update, all arrive there. The pswHashStored deferred orders calls, so a status
 * update requested after updateUserPswHash waits until that hash write has finished.
 */
package com.telmelin.ent.app.viewmodel

import android.content.Context

import com.daldemex.ent.app.core.model.AutoAuthConfig
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.daldemex.ent.app.core.service.RegisterService
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.repository.AuthOtherRepository
import com.telmelin.ent.app.repository.AuthRepository
import com.telmelin.ent.app.util.LoginUtil
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import kotlinx.coroutines.CompletableDeferred

import org.koin.java.KoinJavaComponent

class MineViewModel : BaseViewModel() {

    /**
     * Resolved lazily from Koin on first use, so the repository must be registered before any
     * method here touches it.
     */
    private val appRepository by KoinJavaComponent.inject<AppRepository>(AppRepository::class.java)
    private val authRepository by KoinJavaComponent.inject<AuthRepository>(AuthRepository::class.java)
    private val authOtherRepository by KoinJavaComponent.inject<AuthOtherRepository>(AuthOtherRepository::class.java)

    /** 自动认证配置 */
    val autoAuthConfigLiveData = BaseLiveData<LiveDataValue<AutoAuthConfig>>()

    /** 退出登录 */
    val logoutResultLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    /** 自动认证更新结果 */
    val updateAutoAuthLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    /**
     * Completes once the last requested password hash is stored or has failed. The auto-auth
     * status update sends the stored hash, so it waits for this first.
     */
    private var pswHashStored: CompletableDeferred<Unit>? = null

    /** 获取服务器协议信息 */
    val requestHtmlProtocolData = BaseLiveData<LiveDataValue<List<HtmlProtocolResp>>>()

    /** 证书等级 */
    val certRankLevelLiveData = BaseLiveData<LiveDataValue<String>>()

    fun getAppConfig() {

    }

    fun getAccount(): String = appRepository.getAccount()

    fun isAuthorizedOther() = authOtherRepository.isAuthorizedOther()

    fun getAutoAuthConfig() {
        // The account is read on the calling thread before launching, so the request uses the
        // account current at call time.
        val account = appRepository.getAccount()
        launchOnIO {
            try {
                val config = authRepository.getAutoAuthConfig(account)
                autoAuthConfigLiveData.postValue(LiveDataValue.Success(config))
            } catch (coreExp: CoreException) {
                autoAuthConfigLiveData.postValue(
                    LiveDataValue.Failure(
                        coreExp.code,
                        coreExp.msg
                    )
                )
            }
        }
    }


    /**
     * 退出登录
     */
    fun logout(context: Context) {
        launchOnIO {
            val account = appRepository.getAccount()
            var loggedOut = false
            try {
                //清除待认证信息
                authRepository.clearPendingAuthInfos()
                //删除账户
                loggedOut = appRepository.deleteAccount(account)
                //清除协议数据
                if (loggedOut) LoginUtil.removeProtocolData(context, appRepository.getServerID())
            } catch (exp: Exception) {
            } finally {
                // Runs whether or not a step above threw; false when the account was not deleted.
                // A step that throws skips every step after it.
                logoutResultLiveData.postValue(LiveDataValue.Success(loggedOut))
            }
        }
    }

    fun updateAutoAuthStatus(status: Boolean) {
        // The account is read before launching, so the request uses the account current at call
        // time.
        val account = appRepository.getAccount()
        // Captured before launching, so a later updateUserPswHash call replacing the field does
        // not change which write this update waits for; null means no hash update was requested
        // and nothing is awaited.
        val hashStored = pswHashStored
        launchOnIO {
            // Never blocks forever, because updateUserPswHash completes the deferred in a finally
            // block whether its write succeeds or fails.
            hashStored?.await()
            try {
                val updated = authRepository.updateAutoAuthStatus2(account, status)
                updateAutoAuthLiveData.postValue(LiveDataValue.Success(updated))
            } catch (coreExp: CoreException) {
                updateAutoAuthLiveData.postValue(
                    LiveDataValue.Failure(
                        coreExp.code,
                        coreExp.msg
                    )
                )
            }
        }
    }

    fun updateAutoAuthConfig(autoAuthConfig: AutoAuthConfig) {
        val account = appRepository.getAccount()
        launchOnIO {
            try {
                // Shares updateAutoAuthLiveData with the status update, so observers cannot tell
                // which call produced a given result.
                val updated = authRepository.updateAutoAuthConfig(account, autoAuthConfig)
                updateAutoAuthLiveData.postValue(LiveDataValue.Success(updated))
            } catch (coreExp: CoreException) {
                updateAutoAuthLiveData.postValue(
                    LiveDataValue.Failure(
                        coreExp.code,
                        coreExp.msg
                    )
                )
            }
        }
    }

    /**
     * 更新用户密码哈希值
     */
    fun updateUserPswHash(pswHash: String) {
        val account = appRepository.getAccount()
        // Stored before launching, so an updateAutoAuthStatus call made right after this one
        // already sees the new deferred and waits on it.
        val stored = CompletableDeferred<Unit>().also { pswHashStored = it }
        launchOnIO {
            try {
                authRepository.updateUserPswHash(account, pswHash)
            } catch (coreExp: CoreException) {
                // A failed hash write is reported on the auto-auth result LiveData; a waiting
                // status update still runs afterward.
                updateAutoAuthLiveData.postValue(
                    LiveDataValue.Failure(
                        coreExp.code,
                        coreExp.msg
                    )
                )
            } finally {
                // Completes for success, CoreException and any other exception alike, releasing
                // every status update waiting on this write.
                stored.complete(Unit)
            }
        }
    }

    fun certRankLevel() {
        launchOnIO {
            try {
                // The call to certRankLevel is made through authRepository.callAppCoreApi rather
                // than directly.
                val certRankLevel =
                    authRepository.callAppCoreApi { appCoreApi -> appCoreApi.certRankLevel() }
                certRankLevelLiveData.postValue(LiveDataValue.Success(certRankLevel))
            } catch (coreExp: CoreException) {
                certRankLevelLiveData.postValue(
                    LiveDataValue.Failure(
                        coreExp.code,
                        coreExp.msg
                    )
                )
            }
        }
    }

    /** 获取协议数据，优先使用已缓存的列表 */
    fun getHtmlProtocolData() {
        launchOnIO {
            try {
                val htmlProtocolList = RegisterService.htmlProtocolList
                // A cached list with at least one entry is posted without a network call; a null
                // or empty cache falls back to authRepository. For example, a cache of two entries
                // posts those two, while an empty cache triggers a fetch.
                val protocolData = if (htmlProtocolList.isNullOrEmpty()) {
                    authRepository.getHtmlProtocolData()
                } else htmlProtocolList

                requestHtmlProtocolData.postValue(LiveDataValue.Success(protocolData!!))
            } catch (coreExp: CoreException) {
                requestHtmlProtocolData.postValue(
                    LiveDataValue.Failure(
                        coreExp.code,
                        coreExp.msg
                    )
                )
            }
        }
    }

}
