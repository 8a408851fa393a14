/*
 * Loads authorized users page by page, keeps every loaded entry in dataList and posts the whole
 * list after each change. A load that is not a load-more starts over at page 1. Cancelling an
 * authorization removes that entry and then posts both the shortened list and the repository's
 * result.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.model.AuthorizedUser
import com.daldemex.ent.app.core.model.CoreException
import com.telmelin.ent.app.repository.AuthOtherRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue

import java.util.ArrayList

import org.koin.java.KoinJavaComponent

class AuthUserListViewModel : BaseViewModel() {
    private val authOtherRepository by KoinJavaComponent.inject<AuthOtherRepository>(AuthOtherRepository::class.java)
    val updateAutoAuthLiveData = BaseLiveData<LiveDataValue<List<AuthorizedUser>>>()
    val cancelAuthLiveData = BaseLiveData<LiveDataValue<Boolean>>()
    var noMore = false
    var dataList: MutableList<AuthorizedUser> = ArrayList()
    val pageSize = 10

    var page: Int = 1

    /**
     * loadMore false clears the list and restarts at page 1; true asks for the page after the last
     * one counted.
     */
    fun getAuthorizedData(loadMore: Boolean = false, careState: Boolean = false) {
        if (!loadMore) {
            // Set to 0 so the increment below makes the first request page 1.
            page = 0
            noMore = false
            dataList.clear()
        }
        // Incremented before the request starts, so page is the number being fetched; after pages
        // 1 and 2, a load-more asks for page 3.
        page++
        launchOnIO(careState) {
            try {
                val result: List<AuthorizedUser> =
                    authOtherRepository.listAuthOther(page = page, pageSize = pageSize)
                // A page shorter than pageSize, such as 7 of 10 or an empty one, marks the end.
                noMore = result.size < pageSize
                dataList.addAll(result)
                // The accumulated list is posted, not just the new page.
                updateAutoAuthLiveData.postValue(LiveDataValue.Success(dataList))
            } catch (e: CoreException) {
                // Undoing the increment makes the next load-more request the same page again.
                page--
                updateAutoAuthLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun cancelAuth(data: AuthorizedUser) {
        launchOnIO {
            try {
                val result: Boolean =
                    authOtherRepository.cancelAuthOther(authId = data.authId)
                // The entry is removed locally, so the list updates without fetching it again.
                dataList.remove(data)
                updateAutoAuthLiveData.postValue(LiveDataValue.Success(dataList))
                cancelAuthLiveData.postValue(LiveDataValue.Success(result))
            } catch (e: CoreException) {
                cancelAuthLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }
}
