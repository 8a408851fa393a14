/*
 * Finds a pending authorization through AuthRepository and hands it off for processing on an IO
 * coroutine. The handoff uses the currently logged-in account, not the account stored in the
 * record.
 */
package com.telmelin.ent.app.viewmodel

import android.content.Context
import com.daldemex.ent.app.core.model.AuthInfo
import com.telmelin.ent.app.repository.AuthRepository
import kotlinx.coroutines.delay
import org.koin.java.KoinJavaComponent

class MainViewModel : LogicViewModel() {

    private val authRepository: AuthRepository by KoinJavaComponent.inject(AuthRepository::class.java)

    fun findPendingAuthInfo(): AuthInfo? {
        // Returns null when there is no pending id; otherwise it returns the record looked up by
        // that id.
        return authRepository.findPendingAuthInfoId()?.let { authRepository.findPendingAuthInfo(it) }
    }

    fun handlePendingAuthInfo(context: Context, authInfo: AuthInfo) {
        // 使用当前登录的账号处理，不通过数据库获取账号字段 authInfo.account
        val account = appRepository.getAccount()
        // The account and the application context are taken before launch, so the coroutine keeps
        // only the application context and not the one passed in.
        val applicationContext = context.applicationContext
        launchOnIO {

            delay(250)

            authRepository.handlePendingAuthInfo(
                applicationContext!!,
                account, authInfo
            )
        }
    }

}
