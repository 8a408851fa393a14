/*
 * Checks for hardware, then for an enrolled fingerprint, and reports the first one that is missing
 * through onError. Otherwise it creates the key store cipher and starts
 * FingerprintManager.authenticate, whose success hands on a cipher and whose errors go to onError.
 */
package com.telmelin.ent.lock.biometric

import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import androidx.fragment.app.FragmentActivity
import com.telmelin.ent.lock.R
import javax.crypto.Cipher

/**
 * The fingerprint check through FingerprintManager (Android 6 to 9), which shows no dialog of its own.
 */
@Suppress("DEPRECATION")
class BiometricM(private val activity: FragmentActivity) : BiometricInterface {
    override var encrypt: Boolean = false
    override var subTitle: String = ""

    override fun authenticate(onSuccess: (Cipher) -> Unit, onError: (Int, String) -> Unit) {
        val manager = activity.getSystemService(FingerprintManager::class.java)
        if (manager == null || !manager.isHardwareDetected) {
            return onError(FingerprintManager.FINGERPRINT_ERROR_HW_NOT_PRESENT, activity.getString(R.string.finger_unsupported))
        }
        if (!manager.hasEnrolledFingerprints()) {
            return onError(FingerprintManager.FINGERPRINT_ERROR_NO_FINGERPRINTS, activity.getString(R.string.finger_none))
        }
        // createCipher can throw, for example when the key can no longer be used; the exception
        // leaves authenticate, and tryAuthenticate turns it into onError(-1, ...).
        val cipher = createCipher()
        manager.authenticate(if (encrypt) FingerprintManager.CryptoObject(cipher) else null, CancellationSignal(), 0,
            object : FingerprintManager.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                    // Without encrypt, no crypto object is passed and the result holds none, so
                    // the cipher created above is handed on.
                    onSuccess(result.cryptoObject?.cipher ?: cipher)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    onError(errorCode, errString.toString())
                }
            }, null)
    }
}
