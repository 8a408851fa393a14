/*
 * Loads authorization records page by page and keeps them in data. After each successful page it
 * posts the whole accumulated list to authorizedRecordLiveData.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.model.AuthorizedRecord
import com.daldemex.ent.app.core.model.CoreException
import com.telmelin.ent.app.repository.AuthOtherRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import org.koin.java.KoinJavaComponent

/**
 * 授权记录
 */
class AuthorizationRecordViewModel : BaseViewModel() {

    /**
     * Set to true once a page returns fewer than pageSize records, which marks the last page.
     */
    var noMore = false

    private val authOtherRepository: AuthOtherRepository by KoinJavaComponent.inject(AuthOtherRepository::class.java)

    /**
     * 授权记录
     */
    val authorizedRecordLiveData: BaseLiveData<LiveDataValue<List<AuthorizedRecord>>> = BaseLiveData()

    private val pageSize = 10
    var page = 1
    var data = mutableListOf<AuthorizedRecord>()

    fun getAuthRecord(loadMore: Boolean = false,careState:Boolean = false){
        if(!loadMore){
            // Resetting to 0 makes the increment below request page 1, so a fresh load starts from
            // the first page with an empty list.
            page = 0
            noMore = false
            data.clear()
        }
        page++


        launchOnIO(careState){
            try {
                val result = authOtherRepository.queryAuthOtherLog(page, pageSize)
                // With pageSize 10, a page of 7 records sets noMore to true; exactly 10 leaves it
                // false, even if no further records exist.
                noMore = result.size < pageSize
                data.addAll(result)
                // The same data list instance is posted after every page and holds all records
                // loaded so far.
                authorizedRecordLiveData.postValue(LiveDataValue.Success(data))
            }catch (exception: CoreException) {
                // Rolling the page back lets the next loadMore request the failed page again.
                page--
                authorizedRecordLiveData.postValue(LiveDataValue.Failure(exception.code, exception.msg))
            }
        }
    }
}
