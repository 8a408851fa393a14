/*
 * Cancels a delegated-signing authorization by id on the IO path. It reports the repository's
 * Boolean result, or the CoreException's code and message, through cancelAuthLiveData.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.model.CoreException
import com.telmelin.ent.app.repository.AuthOtherRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import org.koin.java.KoinJavaComponent

/**
 * 代签人详情
 */
class AuthorizedUserDetailViewModel : BaseViewModel() {

    private val authOtherRepository: AuthOtherRepository by KoinJavaComponent.inject(AuthOtherRepository::class.java)

    /**
     * 取消代签
     */
    val cancelAuthLiveData: BaseLiveData<LiveDataValue<Boolean>> = BaseLiveData()


    fun cancelAuth(authId: String){
        launchOnIO {
            try {
                // The Boolean returned by cancelAuthOther is posted as it is, so a false result
                // still arrives as Success rather than Failure.
                val result = authOtherRepository.cancelAuthOther(authId)
                cancelAuthLiveData.postValue(LiveDataValue.Success(result))
            }catch (exception: CoreException) {
                cancelAuthLiveData.postValue(LiveDataValue.Failure(exception.code, exception.msg))
            }
        }
    }
}
