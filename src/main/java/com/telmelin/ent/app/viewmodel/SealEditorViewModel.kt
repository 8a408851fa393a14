/*
 * Loads, uploads and updates seal images for the current account through AuthRepository, and posts
 * each outcome to its own LiveData as Success or Failure. The Bitmap overloads compress to PNG on
 * the IO dispatcher and then call the ByteArray overloads, which start their own IO coroutine.
 * Because of this, a Bitmap call runs as two launches in a row. The account is read on the calling
 * thread before each repository call is launched. Pen size is passed straight through to
 * appRepository.
 */
package com.telmelin.ent.app.viewmodel

import android.graphics.Bitmap
import com.daldemex.ent.app.core.ext.toBytes
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.Seal
import com.telmelin.ent.app.repository.AuthRepository
import com.telmelin.ent.base.mvvm.BaseLiveData
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.telmelin.ent.cnative.constant.MimeType
import org.koin.java.KoinJavaComponent

class SealEditorViewModel : LogicViewModel() {

    /**
     * Resolved from Koin on first access, not when the view model is constructed.
     */
    private val authRepository: AuthRepository by KoinJavaComponent.inject(AuthRepository::class.java)

    val sealLiveData = BaseLiveData<LiveDataValue<Seal>>()
    val uploadResultLiveData = BaseLiveData<LiveDataValue<String>>()
    val updateResultLiveData = BaseLiveData<LiveDataValue<Boolean>>()

    fun getSeal(sealId: String) {
        // The account is captured at call time, so a later account change does not affect a
        // request already launched.
        val account = appRepository.getAccount()
        launchOnIO {
            try {
                val seal = authRepository.getSeal(account, sealId)
                sealLiveData.postValue(LiveDataValue.Success(seal))
            } catch (e: CoreException) {
                sealLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun uploadSealData(bitmap: Bitmap) {
        launchOnIO {
            // PNG is used here to match the MimeType.PNG that the ByteArray overload sends to the
            // repository.
            val bytes = bitmap.toBytes(Bitmap.CompressFormat.PNG)
            // This overload reads the account and launches a second coroutine, so the result
            // arrives in uploadResultLiveData.
            uploadSealData(bytes)
        }
    }

    fun uploadSealData(data: ByteArray) {
        val account = appRepository.getAccount()
        launchOnIO {
            try {
                val result = authRepository.uploadSealData(account, data, MimeType.PNG)
                uploadResultLiveData.postValue(LiveDataValue.Success(result))
            } catch (e: CoreException) {
                uploadResultLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun updateSealData(sealId: String, bitmap: Bitmap) {
        launchOnIO {
            val bytes = bitmap.toBytes(Bitmap.CompressFormat.PNG)
            updateSealData(sealId, bytes)
        }
    }

    /**
     * The seal is replaced in place, identified by sealId. The repository's Boolean result is
     * posted as Success, and a CoreException is posted as Failure with its code and msg.
     */
    fun updateSealData(sealId: String, data: ByteArray) {
        val account = appRepository.getAccount()
        launchOnIO {
            try {
                val result = authRepository.updateSealData(account, sealId, data, MimeType.PNG)
                updateResultLiveData.postValue(LiveDataValue.Success(result))
            } catch (e: CoreException) {
                updateResultLiveData.postValue(LiveDataValue.Failure(e.code, e.msg))
            }
        }
    }

    fun getSealPenSize() = appRepository.getSealPenSize()

    /**
     * Suspends, so callers must invoke it from a coroutine.
     */
    suspend fun setSealPenSize(size: Int) {
        appRepository.setSealPenSize(size)
    }
}
