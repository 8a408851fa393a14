/*
 * Runs the data side of authorization checks and confirmation. Most actions start a repository
 * call in a launchOnIO coroutine. Each of those posts either LiveDataValue.Success or a Failure,
 * built from the CoreException's code and msg, to its own LiveData for the view to observe.
 * postValue is used because these results arrive off the main thread. getAuthTimeList and
 * isHasSealExit instead return their results straight away on the caller's thread, and
 * savePdfAuthFile posts nothing.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.model.ConfirmAuthResp
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.daldemex.ent.app.core.model.ScanQRCodeMsgResp
import com.daldemex.ent.app.core.model.SignPdfAuthFileResp
import com.daldemex.ent.app.core.service.RegisterService
import com.daldemex.ent.app.core.util.Loggy
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.repository.AuthOtherRepository
import com.telmelin.ent.app.repository.AuthRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.util.BottomSheetData

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.koin.java.KoinJavaComponent.inject

class AuthMsgCheckViewModel : BaseViewModel() {

    /**
     * Koin's `by inject` resolves each repository lazily on first access, so building the view
     * model does not touch the container.
     */
    private val authOtherRepository: AuthOtherRepository by inject(AuthOtherRepository::class.java)
    private val authRepository: AuthRepository by inject(AuthRepository::class.java)
    private val appRepository: AppRepository by inject(AppRepository::class.java)

    //是否校验证书密码
    val verifyPwdLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    //二维码信息
    val qrCodeMsgData = BaseLiveData<LiveDataValue<ScanQRCodeMsgResp>>()

    //授权结果
    val authData = BaseLiveData<LiveDataValue<ConfirmAuthResp>>()

    //获取协议数据
    val requestHtmlProtocolData =
        BaseLiveData<LiveDataValue<List<HtmlProtocolResp>>>()

    //获取可用证书类型
    val certRankLevelLiveData = BaseLiveData<LiveDataValue<String>>()

    // pdf授权书
    val signPdfAuthFileLiveData = BaseLiveData<LiveDataValue<SignPdfAuthFileResp>>()


    /**
     * Posts true when the certificate password must be checked, that is, when auto-auth is off or
     * the current time is outside the configured window. Example: with a window of 09:00 to 18:00,
     * status true and a time of 20:15, after(end) holds and true is posted. At exactly 09:00
     * neither before nor after holds, so false is posted.
     */
    fun checkVerify() {
        // The account is read on the calling thread before the coroutine starts.
        val account = appRepository.getAccount()
        launchOnIO {
            try {
                val autoAuthConfig = authRepository.getAutoAuthConfig(account)
                val sdf = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                // Formatting and then reparsing drops the date, so all three times fall on the
                // same day and compare by hour and minute only.
                val currentTime = sdf.parse(sdf.format(Date()))
                val beginTime = sdf.parse(autoAuthConfig.startTime)
                val endTime = sdf.parse(autoAuthConfig.endTime)
                val value =
                    !autoAuthConfig.status or currentTime.before(beginTime) or currentTime.after(
                        endTime
                    )
                Loggy.d("xihongshi", "是否需要验证密码 == : $value")
                verifyPwdLiveData.postValue(LiveDataValue.Success(value))
            } catch (e: CoreException) {
                verifyPwdLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            } catch (e: ParseException) {
                verifyPwdLiveData.postValue(
                    LiveDataValue.Failure(
                        CoreErrorCode.TIME_FORMAT_ERROR,
                        "时间格式有误"
                    )
                )
            }
        }
    }

    //确认授权
    fun confirmAuth(time: String, authId: String) {
        launchOnIO {
            try {
                val confirmAuthResp = authOtherRepository.confirmAuthOther(time, authId)
                Loggy.d("xihongshi", "授权结果 == : $confirmAuthResp")
                authData.postValue(LiveDataValue.Success(confirmAuthResp))
            } catch (e: CoreException) {
                authData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    //获取授权时间
    fun getAuthTimeList(): ArrayList<BottomSheetData<String>> {
        // Runs synchronously. Each repository item becomes a BottomSheetData of its value and
        // name, and an empty source gives an empty list.
        val authTime = authOtherRepository.getAuthTime()
        val datas = ArrayList<BottomSheetData<String>>()
        if (authTime.isNotEmpty()) for (item in authTime) {
            datas.add(
                BottomSheetData(item.value, item.name)
            )
        }
        return datas
    }

    fun certRankLevel() {
        launchOnIO {
            try {
                // callAppCoreApi passes an object to the lambda, and the String that certRankLevel
                // returns on it is posted unchanged.
                val data = authRepository.callAppCoreApi() {
                    it.certRankLevel()
                }
                certRankLevelLiveData.postValue(LiveDataValue.Success(data))
            } catch (e: CoreException) {
                certRankLevelLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun getHtmlProtocolData() {
        launchOnIO {
            try {
                // A non-empty list already held by RegisterService is reused; otherwise the
                // protocols are fetched through the repository.
                val data =
                    if (!RegisterService.htmlProtocolList.isNullOrEmpty())
                        RegisterService.htmlProtocolList
                    else
                        authRepository.getHtmlProtocolData()
                requestHtmlProtocolData.postValue(LiveDataValue.Success(data!!))
            } catch (e: CoreException) {
                requestHtmlProtocolData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun preSignPdfAuthFile() {
        launchOnIO {
            try {
                val data =
                    authOtherRepository.preSignPdfAuthFile()
                signPdfAuthFileLiveData.postValue(LiveDataValue.Success(data))
            } catch (e: CoreException) {
                signPdfAuthFileLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun savePdfAuthFile(uid: String?) {
        launchOnIO {
            // No LiveData is updated and no exception is caught here, so the caller receives no
            // result.
            authOtherRepository.savePdfAuthFile(uid)
        }
    }

    /**
     * Synchronous check that is true only when the account's activated seal id is neither null nor
     * empty.
     */
    fun isHasSealExit(): Boolean {
        val account = appRepository.getAccount()
        return !authOtherRepository.getActivatedSealId(account).isNullOrEmpty()
    }
}
