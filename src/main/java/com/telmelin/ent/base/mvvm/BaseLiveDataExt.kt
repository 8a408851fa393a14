/*
 * Builds Success or Failure values; the receiver only fixes the type T.
 */
@file:JvmName("BaseLiveDataKt")

package com.telmelin.ent.base.mvvm

/**
 * @Description: BaseLiveDataExt
 */
fun <T> LiveDataValue<T>.success(data: T) = LiveDataValue.Success<T>(data)

fun <T> LiveDataValue<T>.failure(errorCode: Int, errorMsg: String) =
    LiveDataValue.Failure<T>(errorCode, errorMsg)
