/*
 * Saves the user's privacy choice through the injected AppRepository inside launchOnIO, then posts
 * that same choice to privacyAgreeLiveData for observers.
 */
package com.telmelin.ent.app.viewmodel

import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import org.koin.java.KoinJavaComponent

class WebViewModel : BaseViewModel() {
    private val appRepository: AppRepository by KoinJavaComponent.inject(AppRepository::class.java)

    val privacyAgreeLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    fun setPrivacyAgreement(agreement: Boolean) {
        launchOnIO {
            appRepository.setPrivacyAgreement(agreement)
            // Posted after the repository call and carries the same value that was passed in.
            privacyAgreeLiveData.postValue(LiveDataValue.Success(agreement))
        }
    }
}
