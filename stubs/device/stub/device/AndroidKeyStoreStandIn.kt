/*
 * Stand-in for the device's Android key store (the "AndroidKeyStore" security provider, backed by secure hardware
 * on a device), which the JVM that runs the app here lacks: a java.security Provider of that name with an in-memory
 * KeyStore and an AES KeyGenerator that keeps each key under the alias of its KeyGenParameterSpec. Registered for
 * every run through -Djava.security.properties=stubs/device/keystore.security (pom.xml).
 */
package stub.device

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "Stand-in for the device's Android key store") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias = ""
        private var size = 256

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {
            size = keysize
        }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // android.security.keystore.KeyGenParameterSpec, read by name: it lives in the app's class loader
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 }?.let { size = it }
        }
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey().also { keys[alias] = it }
    }

    companion object {
        private val keys = ConcurrentHashMap<String, SecretKey>()
    }
}
