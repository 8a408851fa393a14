/*
 * Runs the account's auth-code request, registration, certificate renewal, certificate rank lookup
 * and protocol-list loading in coroutines started by launchOnIO. Each call goes through the
 * injected UserRepository, except the protocol list, which may come from the RegisterService
 * cache. Each outcome is posted to that operation's own BaseLiveData as LiveDataValue.Success, or
 * as LiveDataValue.Failure holding the CoreException's code and msg. The methods return nothing,
 * so the UI must observe the matching LiveData to get a result. Only CoreException is caught here.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.model.AuthCodeReceiver
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.Entrance
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.daldemex.ent.app.core.model.RegisterResult
import com.daldemex.ent.app.core.service.RegisterService
import com.telmelin.ent.app.repository.UserRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import org.koin.java.KoinJavaComponent

class AuthCodeLoginViewModel : BaseViewModel() {

    /**
     * Koin's inject is lazy, so the repository is first resolved when one of the methods below
     * first runs, not when the view model is built.
     */
    private val userRepository: UserRepository by KoinJavaComponent.inject(UserRepository::class.java)

    val authCodeReceiverLiveData = BaseLiveData<LiveDataValue<AuthCodeReceiver>>()

    fun getAuthCode(account: String) {
        launchOnIO {
            try {
                val receive = userRepository.getAuthCode(account)
                authCodeReceiverLiveData.postValue(
                    LiveDataValue.Success(
                        receive
                    )
                )
            } catch (e: CoreException) {
                // A Failure replaces any earlier Success in this LiveData, so observers see only
                // the latest attempt.
                authCodeReceiverLiveData.postValue(
                    LiveDataValue.Failure(
                        e.code,
                        e.msg
                    )
                )
            }
        }
    }

    val registerResultLiveData = BaseLiveData<LiveDataValue<RegisterResult>>()

    fun register(account: String, authCode: String) {
        launchOnIO {
            try {
                val result = userRepository.registerByAuthCode(account, authCode)
                registerResultLiveData.postValue(
                    LiveDataValue.Success(
                        result
                    )
                )
            } catch (e: CoreException) {
                registerResultLiveData.postValue(
                    LiveDataValue.Failure(
                        e.code,
                        e.msg
                    )
                )
            }
        }
    }

    val renewCertResultLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    fun renewCert(account: String, authCode: String) {
        launchOnIO {
            try {
                // Passes null for the last three arguments, so only the account and auth code go
                // into this renewal.
                val result = userRepository.renewUserCert(account, authCode, null, null, null)
                renewCertResultLiveData.postValue(
                    LiveDataValue.Success(
                        result
                    )
                )
            } catch (e: CoreException) {
                renewCertResultLiveData.postValue(
                    LiveDataValue.Failure(
                        e.code,
                        e.msg
                    )
                )
            }
        }
    }

    val requestHtmlProtocolData = BaseLiveData<LiveDataValue<List<HtmlProtocolResp>>>()
    val certRankLevelLiveData = BaseLiveData<LiveDataValue<String>>()

    /**
     * Public and mutable, and no method in this class reads it.
     */
    var mEntrance: Entrance? = Entrance.START_NEW_CERT

    fun certRankLevel() {
        launchOnIO {
            try {
                // Uses the repository's generic callAppCoreApi wrapper with a lambda instead of a
                // dedicated repository method.
                val rankLevel = userRepository.callAppCoreApi { it.certRankLevel() }
                certRankLevelLiveData.postValue(LiveDataValue.Success(rankLevel))
            } catch (e: CoreException) {
                certRankLevelLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun getHtmlProtocolData() {
        launchOnIO {
            try {
                var htmlProtocolList: List<HtmlProtocolResp>?
                // Use the cached protocol list if present, otherwise fetch it
                if (RegisterService.htmlProtocolList?.isNotEmpty() == true) {
                    htmlProtocolList = RegisterService.htmlProtocolList
                } else {
                    // An empty cached list also reaches this branch, and this method does not
                    // write the fetched list back to RegisterService.
                    htmlProtocolList = userRepository.getHtmlProtocolData()
                }

                // If the repository returns null, the !! throws a NullPointerException, which the
                // CoreException catch does not handle, so nothing is posted.
                requestHtmlProtocolData.postValue(LiveDataValue.Success(htmlProtocolList!!))
            } catch (e: CoreException) {
                requestHtmlProtocolData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }
}
