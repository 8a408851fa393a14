package com.telmelin.ent.lock.biometric

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.fragment.app.FragmentActivity
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * A fingerprint check that hands on a cipher of the app's key store key; with encrypt the check is bound to that
 * cipher (a crypto object). The error codes are the platform's (11: no fingerprint enrolled, 12: no hardware, ...).
 */
interface BiometricInterface {
    var encrypt: Boolean
    var subTitle: String

    fun authenticate(onSuccess: (Cipher) -> Unit, onError: (Int, String) -> Unit)
}

/**
 * Runs the check; a failure to start it (such as a key that new fingerprints invalidated) is reported as an
 * error too.
 */
fun BiometricInterface.tryAuthenticate(onSuccess: (Cipher) -> Unit, onError: (Int, String) -> Unit) {
    runCatching { authenticate(onSuccess, onError) }.onFailure { onError(-1, it.message ?: it.toString()) }
}

fun getBiometric(activity: FragmentActivity): BiometricInterface = BiometricProvider(activity)

/**
 * Whether the device has fingerprint hardware.
 */
fun supportBiometric(act: FragmentActivity): Boolean =
    act.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT)

private const val KEY_ALIAS = "lock_fingerprint_key"

/**
 * An AES cipher for encryption with the app's key in the Android key store, which only a fingerprint check unlocks.
 */
internal fun createCipher(): Cipher {
    val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    val key = keyStore.getKey(KEY_ALIAS, null) as SecretKey? ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore").run {
        init(KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .setUserAuthenticationRequired(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            .build())
        generateKey()
    }
    return Cipher.getInstance("AES/CBC/PKCS7Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
}
