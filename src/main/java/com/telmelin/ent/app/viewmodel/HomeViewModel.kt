/*
 * Loads the logged-in account's certificate list, the server name and the server timestamp through
 * the repositories. Results are posted to LiveData as Success or Failure values for the UI to
 * observe. The account always comes from AppRepository and is then passed to CertRepository.
 * getServerName runs on the calling thread, while the other loaders run inside launchOnIO.
 * isMostNearCertificateDelay takes a certificate list the caller supplies and posts the
 * certificate with the earliest notAfter among those inside the renewal window.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.ext.daysDiff
import com.daldemex.ent.app.core.model.CertInfo
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.util.Loggy
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.repository.CertRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import org.koin.java.KoinJavaComponent

class HomeViewModel : BaseViewModel() {

    val certInfoListLiveData = BaseLiveData<LiveDataValue<List<CertInfo>>>()

    val needDelayCert = BaseLiveData<LiveDataValue<CertInfo>>()

    val serverNameLiveData = BaseLiveData<LiveDataValue<String>>()

    /**
     * Starts as the device clock and is replaced only when getServerTimestamp succeeds, so a
     * failed fetch keeps the previous value.
     */
    private var serverTimestamp: Long = System.currentTimeMillis()

    private val appRepository: AppRepository by KoinJavaComponent.inject(AppRepository::class.java)

    private val certRepository: CertRepository by KoinJavaComponent.inject(CertRepository::class.java)

    fun getAccount(): String =
        appRepository.getAccount()

    fun getCertInfoList() {
        launchOnIO {
            try {
                val account = appRepository.getAccount()
                val data = certRepository.getUserCertInfoList(account)
                certInfoListLiveData.postValue(LiveDataValue.Success(data))
            } catch (e: CoreException) {
                // Only CoreException is caught here; its code and message are carried into the
                // Failure value.
                certInfoListLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    /**
     * 获取服务器名称
     */
    fun getServerName() {
        try {
            val serverUrl = appRepository.getServerUrl()
            serverNameLiveData.postValue(LiveDataValue.Success(serverUrl.name))
        } catch (e: CoreException) {
            serverNameLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
        }
    }

    fun getServerTimestamp() {
        launchOnIO(false) {
            try {
                serverTimestamp = certRepository.getServerTimestamp().toLong()
            } catch (e: CoreException) {
                // A failed fetch is only logged, and no LiveData value is posted.
                Loggy.d(TAG, "ServerTimestamp fail code: ${e.code}, msg: ${e.msg}")
            }
        }
    }

    /**
     * 获取最接近时间的待更新证书
     */
    fun isMostNearCertificateDelay(data: List<CertInfo>) {
        launchOnIO(false) {
            try {
                // The renewal window, in days, comes from the repository as a value that is
                // converted with toInt.
                val renewCdDays = certRepository.getRenewCertCdDays().toInt()
                val nowDate = LocalDateTime(System.currentTimeMillis())
                val dateTimeFormatter =
                    DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")

                val filterList = ArrayList<CertInfo>()
                for (info in data) {
                    // notAfter must be in the form yyyy-MM-dd HH:mm:ss, and parse errors are not
                    // handled by the CoreException catch below.
                    val notAfterDate = dateTimeFormatter.parseLocalDateTime(info.notAfter)
                    //当前时间在证书被允许更新的过去范围的后面
                    val diffDay = nowDate.daysDiff(notAfterDate)
                    // Keeps a certificate when its day difference between now and notAfter is
                    // below the window; for example, with a window of 30, a difference of 10 is
                    // kept and 45 is not.
                    if (diffDay.days < renewCdDays) {
                        filterList.add(info)
                    }
                }

                // Sorting by the string gives chronological order because the fixed-width pattern
                // sorts the same as the dates it encodes, so index 0 is the earliest expiry.
                filterList.sortBy { it.notAfter }

                // An empty result, including an empty input list, is posted as a PARAM_ERROR
                // failure instead of a success.
                if (filterList.isEmpty()) {
                    needDelayCert.postValue(LiveDataValue.Failure(CoreErrorCode.PARAM_ERROR, "参数有误"))
                } else {
                    needDelayCert.postValue(LiveDataValue.Success<CertInfo>(filterList[0]))
                }
            } catch (e: CoreException) {
                needDelayCert.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }
}
