/*
 * Fetches a QR payload from the authorization repository on the IO dispatcher, renders it as a
 * square bitmap and posts the result or the error code and message to updataQRCodeData. After each
 * successful fetch, a task on the shared Timer repeats the fetch once the returned expiry delay
 * passes, so the code keeps refreshing itself. Clearing the view model cancels that Timer.
 */
package com.telmelin.ent.app.viewmodel

import android.graphics.Bitmap

import com.daldemex.ent.app.core.model.CoreException
import com.telmelin.ent.app.repository.AuthOtherRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.BaseViewModel
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.base.widget.qr.QrScanUtils

import java.util.Timer
import java.util.TimerTask

import org.koin.java.KoinJavaComponent

class AuthShowQRCodeViewModel : BaseViewModel() {
    private val authOtherRepository by KoinJavaComponent.inject<AuthOtherRepository>(AuthOtherRepository::class.java)
    val updataQRCodeData = BaseLiveData<LiveDataValue<Bitmap>>()
    var time = Timer()
    fun getQrCodeData(size: Int, careState: Boolean = true) {
        launchOnIO(careState) {
            try {
                val result = authOtherRepository.getAuthOtherQrCode()

                // The same size is used for width and height, so a size of 400 gives a 400 by 400
                // bitmap.
                val bitmap: Bitmap = QrScanUtils.generateQRCode(result.data, size, size)
                updataQRCodeData.postValue(LiveDataValue.Success(bitmap))
                startDelayTask(result.expireAsMillis, size = size)
            } catch (e: CoreException) {
                updataQRCodeData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    // Refreshes the QR code once the current one expires
    private fun startDelayTask(expireAsMillis: Long, size: Int) {
        // A zero expiry schedules nothing, so that code is shown once and never refreshed.
        if (expireAsMillis != 0L) {
            time.schedule(object : TimerTask() {
                override fun run() {
                    // Timed refreshes pass careState as false, unlike the default true of a direct
                    // call.
                    getQrCodeData(size, careState = false)
                }
            }, expireAsMillis)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the shared Timer discards any pending refresh task.
        time.cancel()
    }
}
