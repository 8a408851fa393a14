/*
 * Asks BiometricManager whether a check can run, and reports any other state to onError with a
 * message for "not enrolled" or "unsupported". Otherwise it builds a BiometricPrompt titled for
 * fingerprint authorization, with subTitle below, and starts it with or without a crypto object
 * depending on encrypt. The success, error and cancel callbacks all run on the activity's main
 * executor.
 */
package com.telmelin.ent.lock.biometric

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.telmelin.ent.lock.R
import javax.crypto.Cipher

/**
 * The fingerprint check through the platform's BiometricPrompt (Android 10 and later).
 */
@RequiresApi(Build.VERSION_CODES.Q)
class BiometricQ(private val activity: FragmentActivity) : BiometricInterface {
    override var encrypt: Boolean = false
    override var subTitle: String = ""

    override fun authenticate(onSuccess: (Cipher) -> Unit, onError: (Int, String) -> Unit) {
        // 11 when no fingerprint is enrolled, 12 without the hardware
        val state = activity.getSystemService(BiometricManager::class.java)!!.canAuthenticate()
        if (state != BiometricManager.BIOMETRIC_SUCCESS) {
            // Every state except "none enrolled" gets the unsupported message, including states
            // such as hardware unavailable.
            return onError(state, activity.getString(if (state == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) R.string.finger_none else R.string.finger_unsupported))
        }
        val cipher = createCipher()
        val prompt = BiometricPrompt.Builder(activity)
            .setTitle(activity.getString(R.string.authorization_fingerprint))
            .setSubtitle(subTitle)
            .setNegativeButton(activity.getString(android.R.string.cancel), activity.mainExecutor) { _, _ ->
                onError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, activity.getString(android.R.string.cancel))
            }
            .build()
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // Without encrypt, the result has no crypto object, so the cipher created above is
                // handed on.
                onSuccess(result.cryptoObject?.cipher ?: cipher)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                onError(errorCode, errString.toString())
            }
        }
        if (encrypt) {
            prompt.authenticate(BiometricPrompt.CryptoObject(cipher), CancellationSignal(), activity.mainExecutor, callback)
        } else {
            prompt.authenticate(CancellationSignal(), activity.mainExecutor, callback)
        }
    }
}
