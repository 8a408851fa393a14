/*
 * Lets the UI list stored servers, switch the active server URL and delete a server entry. Each
 * method runs its repository work inside launchOnIO and posts to its own observable. Successful
 * switches and deletions always post true. Only a CoreException is turned into a Failure carrying
 * its code and message.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.model.CoreException
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import org.koin.java.KoinJavaComponent.inject

class ServerListViewModel : BaseViewModel() {


    private val appRepository : AppRepository by inject(AppRepository::class.java)

    val serverLiveData = BaseLiveData<LiveDataValue<List<ServerInfo>>>()

    val changeLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    val delLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    fun getServerList() {
        launchOnIO {
            try {
                val serverList = appRepository.getAllServer()
                serverLiveData.postValue(LiveDataValue.Success(serverList))
            } catch (e: CoreException) {
                serverLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun changeServerUrl(serverInfo: ServerInfo) {
        launchOnIO {
            try {
                // Parsing sits inside the try block, so if ServerUrl.parse throws a CoreException,
                // setServerUrl is skipped and a Failure is posted.
                val serverUrl = ServerUrl.parse(serverInfo)
                appRepository.setServerUrl(serverUrl)
                changeLiveData.postValue(LiveDataValue.Success(true))
            } catch (e: CoreException) {
                changeLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun delServerUrl(serverInfo: ServerInfo) {
        launchOnIO {
            try {
                // serverLiveData is not reloaded after a deletion; getServerList must be called
                // again to show the change.
                appRepository.delServerUrl(serverInfo)
                delLiveData.postValue(LiveDataValue.Success(true))
            } catch (e: CoreException) {
                delLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

}
