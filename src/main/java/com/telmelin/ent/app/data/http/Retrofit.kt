/*
 * Builds one shared Retrofit instance that parses JSON bodies with Gson and sends requests through
 * an OkHttp client whose connect, write and read timeouts are each 60 seconds. Service interfaces
 * are created from it against the fixed base URL.
 */
package com.telmelin.ent.app.data.http

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

private const val BASE_URL = "http://203.0.113.10:19071/mss/his/ent-app-api/"

private const val TIME_OUT = 60L

val httpLoggingInterceptor = HttpLoggingInterceptor {
    Timber.d(it)
}.apply {
    level = HttpLoggingInterceptor.Level.BODY
}

val okHttpClient = OkHttpClient.Builder()
    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
    .build()

val retrofit = Retrofit.Builder()
    .addConverterFactory(GsonConverterFactory.create())
    .client(okHttpClient)
    .baseUrl(BASE_URL)
    .build()
