/*
 * Downloads a file from a URL with OkHttp and publishes the result through fileData. The response
 * body is posted as an InputStream on success. Network errors, non-success HTTP responses and
 * CoreException each become a Failure carrying a numeric code and a message.
 */
package com.telmelin.ent.app.viewmodel

import com.daldemex.ent.app.core.model.CoreException
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class PDFShowViewModel : BaseViewModel() {
    val fileData = BaseLiveData<LiveDataValue<InputStream>>()

    /**
     * The lock is held only while this method runs. enqueue hands the request to OkHttp's
     * dispatcher, so the callbacks run later on OkHttp threads, outside the lock.
     */
    @Synchronized
    fun downLoadFile(url: String)
    {
        launchOnIO {
            try {
                val request: okhttp3.Request = Request.Builder().url(url).build()
                val okHttpClient = OkHttpClient.Builder().build()
                okHttpClient.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // -100 marks a transport failure with no HTTP status. If the exception has
                        // no message, its toString() is used instead.
                        fileData.postValue(LiveDataValue.Failure(-100, e.message ?: e.toString()))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        println("successful download")
                        // The stream is posted unread and unclosed, so the observer owns it and
                        // the response stays open until the observer reads and closes the stream.
                        val stream = response.body?.byteStream()
                        if (stream != null && response.isSuccessful) {
                            try {
                                fileData.postValue(LiveDataValue.Success(stream))
                            } catch (e: Exception) {
                                e.printStackTrace()
                                fileData.postValue(LiveDataValue.Failure(-1, e.message!!))
                            }
                        } else {
                            // Covers a missing body or a non-2xx status, for example 404 posts
                            // Failure(404, reason phrase).
                            fileData.postValue(LiveDataValue.Failure(response.code, response.message))
                        }

                    }

                })
            } catch (e: CoreException) {
                fileData.postValue(LiveDataValue.Failure(-1, e.message!!))
            }
        }
    }

}
