/*
 * Handles listing, deleting and activating seals for the UI, with one observable result per
 * method. Each method reads the current account from the app repository on the calling thread,
 * then runs the seal call inside launchOnIO. It posts a Success, or a Failure built from a
 * CoreException's code and message.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.Seal
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.repository.AuthRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import org.koin.java.KoinJavaComponent.inject

class SealListViewModel : BaseViewModel() {

    private val appRepository : AppRepository by inject(AppRepository::class.java)

    private val authRepository : AuthRepository by inject(AuthRepository::class.java)

    val sealListLiveData = BaseLiveData<LiveDataValue<List<Seal>>>()

    val deleteResultLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    val activatedResultLiveData = BaseLiveData<LiveDataValue<String>>()

    fun getSealList() {
        // The account is read before the coroutine starts, so the request uses the account current
        // at call time.
        val account = appRepository.getAccount()
        // Only this method passes false to launchOnIO; the other two use its default.
        launchOnIO(false) {
            try {
                val sealList = authRepository.getSealList(account)
                sealListLiveData.postValue(LiveDataValue.Success(sealList))
            } catch (e: CoreException) {
                sealListLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun deleteSeal(sealId : String){
        val account = appRepository.getAccount()
        launchOnIO {
            try {
                val result = authRepository.deleteSeal(account,sealId)
                // Posts the Boolean the repository returns, so a Success can still carry false.
                deleteResultLiveData.postValue(LiveDataValue.Success(result))
            } catch (e: CoreException) {
                deleteResultLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun changeActivatedSeal(sealId : String) {
        val account = appRepository.getAccount()
        launchOnIO {
            try {
                authRepository.changeActivatedSeal(account,sealId)
                // Posts the requested sealId rather than a repository result, so observers learn
                // which seal became active.
                activatedResultLiveData.postValue(LiveDataValue.Success(sealId))
            } catch (e: CoreException) {
                activatedResultLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }

    }

}
