/*
 * Base view model for screens that need the stored account, with AppRepository injected lazily
 * through Koin. It can read the account, check whether one exists, and compare a given name with
 * it.
 */
package com.telmelin.ent.app.viewmodel

import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.base.mvvm.BaseViewModel
import org.koin.java.KoinJavaComponent

/**
 * 逻辑视图模型
 *
 * 业务逻辑真正的 "ViewModel"
 *
 */
abstract class LogicViewModel : BaseViewModel() {

    /////////////  repository module  //////////////////////////////////////

    protected val appRepository: AppRepository by KoinJavaComponent.inject(AppRepository::class.java)

    /////////////  repository function  /////////////////////////////////////

    /**
     * 获取账号
     * @return: 返回账号名
     */
    fun getAccount(): String = appRepository.getAccount()

    /**
     * 是否已存在用户
     */
    fun accountExists(): Boolean {
        // Unlike the other account lookups, this one passes true, and an empty string is taken to
        // mean that no user exists.
        val account = appRepository.getAccount(true)
        return account.isNotEmpty()
    }

    /**
     * The match must be exact and case-sensitive against the current account.
     */
    fun checkAccount(account: String): Boolean {
        return account == appRepository.getAccount()
    }

}
