/*
 * Declares the server-state endpoint, resolved relative to the Retrofit base URL.
 */
package com.telmelin.ent.app.data.http

import retrofit2.http.GET

interface ServerApi {
    /**
     * 检测服务状态
     */
    @GET("state")
    suspend fun getState(): StateResp
}
