/*
 * Runs authorization requests and related checks off the main thread and reports their outcome
 * through LiveData as Success or Failure values. auth posts its result, tagged with the AuthType
 * used, to authResultLiveData. checkVerify compares the current time with the auto-auth config
 * window and posts a Boolean to verifyPwdLiveData. removePendingAuthInfo and setDefault post
 * nothing; setDefault writes through AuthOtherRepository.
 */
package com.telmelin.ent.app.viewmodel

import android.content.Context
import com.daldemex.ent.app.core.model.AuthInfo
import com.daldemex.ent.app.core.model.AuthType
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.telmelin.ent.app.logic.cancelAuthNotification
import com.telmelin.ent.app.repository.AuthOtherRepository
import com.telmelin.ent.app.repository.AuthRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.LiveDataValue
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.java.KoinJavaComponent

/**
 * 授权
 */
class AuthViewModel : LogicViewModel() {
    private val authRepository: AuthRepository by KoinJavaComponent.inject(AuthRepository::class.java)

    private val authOtherRepository: AuthOtherRepository by KoinJavaComponent.inject(AuthOtherRepository::class.java)

    /**
     * 授权结果
     */
    val authResultLiveData: BaseLiveData<LiveDataValue<AuthResult>> = BaseLiveData()

    /**
     * 验证静默授权
     */
    val verifyPwdLiveData: BaseLiveData<LiveDataValue<Boolean>> = BaseLiveData()

    /**
     * 授权
     */
    fun auth(authInfo: AuthInfo, authType: AuthType) {
        // The account is read on the calling thread before the IO coroutine starts, so the request
        // uses the account that is current at call time.
        val account = appRepository.getAccount()
        launchOnIO {
            try {
                val result = authRepository.auth(
                    account = account,
                    authInfo = authInfo,
                    authType = authType,
                )
                // Wrapping the result with authType lets observers tell which kind of
                // authorization this Success belongs to.
                authResultLiveData.postValue(LiveDataValue.Success(AuthResult(authType, result)))
            } catch (exception: CoreException) {
                // Only CoreException is mapped here; its code and msg pass unchanged into the
                // Failure.
                authResultLiveData.postValue(
                    LiveDataValue.Failure(
                        exception.code,
                        exception.msg
                    )
                )
            }
        }
    }

    /**
     * Runs synchronously on the caller: it drops the stored pending entry keyed by authId, then
     * cancels the notification for the same AuthInfo.
     */
    fun removePendingAuthInfo(context: Context, authInfo: AuthInfo) {
        authRepository.removePendingAuthInfo(authInfo.authId)
        cancelAuthNotification(context, authInfo)
    }

    fun checkVerify() {
        val account = appRepository.getAccount()
        launchOnIO {
            try {
                val authConfig = authRepository.getAutoAuthConfig(account)
                val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                // Formatting now as HH:mm and parsing it back drops the date part, so now, start
                // and end are compared on the same base day by time of day alone.
                val date = simpleDateFormat.parse(simpleDateFormat.format(Date())) //当前时间

                val date1 = simpleDateFormat.parse(authConfig.startTime)
                val date2 = simpleDateFormat.parse(authConfig.endTime)
                // Posts true when auto-auth is disabled or now falls outside startTime to endTime.
                // For example, with 09:00 to 18:00, 20:15 is after the end and gives true, while
                // 12:00 with status enabled gives false. The bounds themselves count as inside,
                // because before and after are strict.
                verifyPwdLiveData.postValue(
                    LiveDataValue.Success(
                        !authConfig.status or date.before(date1) or date.after(
                            date2
                        )
                    )
                )
            } catch (exception: CoreException) {
                verifyPwdLiveData.postValue(
                    LiveDataValue.Failure(
                        exception.code,
                        exception.msg
                    )
                )
            } catch (e: ParseException) {
                // A startTime or endTime that does not match HH:mm lands here and is reported with
                // TIME_FORMAT_ERROR instead of a repository code.
                verifyPwdLiveData.postValue(
                    LiveDataValue.Failure(
                        CoreErrorCode.TIME_FORMAT_ERROR,
                        "时间格式有误"
                    )
                )
            }
        }
    }
    fun setDefault(id:String){
        launchOnIO {
            launchOnIO {
                try {

                    // Nothing is posted on success or on CoreException, so the caller receives no
                    // result from this call.
                    authOtherRepository.setDefaultAuthOtherSigner(
                        otherId = id,
                        isDefault = true
                    )

                } catch (exception: CoreException) {


                }
            }

        }

    }
}
