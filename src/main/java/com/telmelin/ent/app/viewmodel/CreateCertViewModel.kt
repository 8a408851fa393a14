/*
 * Runs certificate-related requests through launchOnIO and reports each result through its own
 * BaseLiveData as LiveDataValue.Success or Failure. Only CoreException is turned into a Failure,
 * carrying its code and msg. Both repositories are injected lazily by Koin. postValue lets results
 * be published from the background block.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.model.CoreException
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.repository.CertRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import org.koin.java.KoinJavaComponent
import java.util.HashMap

class CreateCertViewModel: BaseViewModel() {

    private val appRepository: AppRepository by KoinJavaComponent.inject(AppRepository::class.java)
    private val certRepository: CertRepository by KoinJavaComponent.inject(CertRepository::class.java)

    val certCreatedLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    /**
     * 上传协议
     * */
    val upLoadProtocolLiveData = BaseLiveData<LiveDataValue<String>>()
    /**
     * 获取证书类别
     * */
    val certRankLevelLiveData = BaseLiveData<LiveDataValue<String>>()
    //获取证书类别
    fun certRankLevel() {
        launchOnIO {
            try {
                val serverId = certRepository.callAppCoreApi {
                    it.certRankLevel()
                }
                // The String returned by certRankLevel is posted unchanged as the success value.
                certRankLevelLiveData.postValue(LiveDataValue.Success(serverId))
            } catch (e: CoreException) {
                certRankLevelLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }
    //上传协议
    fun protocolAcceptanceApply(map: HashMap<String,String>) {
        launchOnIO {
            try {
                certRepository.protocolAcceptanceApply(map)
                // The success value is the server ID held by appRepository, not anything returned
                // by the upload.
                upLoadProtocolLiveData.postValue(LiveDataValue.Success(appRepository.getServerID()))
            } catch (e: CoreException) {
                upLoadProtocolLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun requestUserCert(
        account: String,
        token: String,
        idCardName: String? = null,
        idCardNo: String? = null
    ) {
        launchOnIO(false) {
            try {
                // The account is stored before the request and removed again if the request fails,
                // so it stays stored only after a true result.
                appRepository.setAccount(account)
                val isSuccess = certRepository.requestUserCert(
                    account,
                    token,
                    idCardName,
                    idCardNo
                )
                // A false result is still posted as Success(false), but the account is rolled back
                // first.
                if (!isSuccess)
                    appRepository.deleteAccount(account)
                certCreatedLiveData.postValue(LiveDataValue.Success(isSuccess))
            } catch (e: CoreException) {
                // A CoreException rolls back the account the same way as a false result.
                appRepository.deleteAccount(account)
                certCreatedLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }
}
