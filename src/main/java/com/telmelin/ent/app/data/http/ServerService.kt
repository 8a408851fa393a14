/*
 * Exposes ServerApi as a singleton that forwards each call to a Retrofit-generated implementation.
 */
package com.telmelin.ent.app.data.http

import retrofit2.http.GET

object ServerService : ServerApi {
    private val delegate: ServerApi = retrofit.create(ServerApi::class.java)

    @GET("state")
    override
    suspend fun getState(): StateResp = delegate.getState()
}
