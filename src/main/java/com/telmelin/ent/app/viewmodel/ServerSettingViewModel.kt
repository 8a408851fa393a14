package com.telmelin.ent.app.viewmodel

import androidx.databinding.ObservableInt
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import org.koin.java.KoinJavaComponent.inject

/**
 * The server settings screen: the address being edited (bound to the fields), the scheme button checked, and
 * saving, which checks the server's state first.
 */
class ServerSettingViewModel : BaseViewModel() {

    private val appRepository: AppRepository by inject(AppRepository::class.java)

    val serverUrl = ServerUrl()

    /** The id of the scheme button to check, R.id.btn_http or R.id.btn_https. */
    val schemeCheckedBtn = ObservableInt(R.id.btn_https)

    val changeCurServerUrlStateLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    val certRankLevelLiveData = BaseLiveData<LiveDataValue<String>>()

    val requestHtmlProtocolData = BaseLiveData<LiveDataValue<List<HtmlProtocolResp>>>()

    /** Shows the server being edited, or an empty one to add. */
    fun initServer(serverInfo: ServerInfo?) {
        show(serverInfo?.let { runCatching { ServerUrl.parse(it) }.getOrNull() } ?: ServerUrl())
    }

    fun resetToCurServerUrl() = show(appRepository.getServerUrl())

    fun resetToDefaultServerUrl() = show(appRepository.getDefaultServerUrl())

    /** Fills the fields from a scanned server address; false when the text is none. */
    fun handleQrcode(content: String): Boolean {
        val scanned = runCatching { ServerUrl.parse(content) }.getOrNull() ?: return false
        show(scanned)
        return true
    }

    /** Saves the server and makes it the current one, if it answers. */
    fun changeCurServerUrl(url: ServerUrl) {
        launchOnIO {
            try {
                appRepository.checkServerState(url.toUrl())
                appRepository.setServerUrl(url)
                changeCurServerUrlStateLiveData.postValue(LiveDataValue.Success(true))
            } catch (e: CoreException) {
                changeCurServerUrlStateLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun certRankLevel() {
        launchOnIO {
            try {
                certRankLevelLiveData.postValue(LiveDataValue.Success(appRepository.callAppCoreApi { it.certRankLevel() }))
            } catch (e: CoreException) {
                certRankLevelLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun getHtmlProtocolData() {
        launchOnIO {
            try {
                requestHtmlProtocolData.postValue(LiveDataValue.Success(appRepository.callAppCoreApi { it.getHtmlProtocolData() }))
            } catch (e: CoreException) {
                requestHtmlProtocolData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    private fun show(url: ServerUrl) {
        serverUrl.name = url.name
        serverUrl.scheme = url.scheme
        serverUrl.host = url.host
        serverUrl.port = url.port
        serverUrl.path = url.path
        schemeCheckedBtn.set(if (url.scheme == "http") R.id.btn_http else R.id.btn_https)
    }
}
