/*
 * Result wrapper holding either data or an error code with message.
 */
package com.telmelin.ent.base.mvvm

/**
 * @Description: LiveData状态值
 */
sealed class LiveDataValue<T> {
    class Success<T>(val data: T) : LiveDataValue<T>()
    class Failure<T>(val errorCode: Int, val errorMsg: String) : LiveDataValue<T>()

}
