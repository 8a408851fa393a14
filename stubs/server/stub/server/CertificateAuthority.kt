/*
 * Part of the server stand-in (ServerStandIn): its certificate authority. It issues real X.509 certificates, with
 * BouncyCastle, for the PKCS#10 requests the app sends: the request's subject and public key, signed by its own
 * CA key, valid for the days the server is configured with.
 */
package stub.server

import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cert.X509v3CertificateBuilder
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder
import org.bouncycastle.pkcs.PKCS10CertificationRequest
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class CertificateAuthority {
    private val provider = BouncyCastleProvider()
    private val random = SecureRandom()
    private val name = X500Name("CN=Server Stand-in CA,O=Test")
    private val keys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /** Whether signature (Base64, PKCS#1 or SM2) is the certificate's key's signature of data. */
    fun verify(certBase64: String, data: ByteArray, signature: String): Boolean = runCatching {
        val key = JcaPEMKeyConverter().setProvider(provider).getPublicKey(X509CertificateHolder(Base64.getDecoder().decode(certBase64)).subjectPublicKeyInfo)
        Signature.getInstance(if (key.algorithm == "RSA") "SHA256withRSA" else "SM3withSM2", provider).run {
            initVerify(key)
            update(data)
            verify(Base64.getDecoder().decode(signature))
        }
    }.getOrDefault(false)

    /** The certificate (Base64 DER) for the request, and its serial in hex. */
    fun issue(csr: ByteArray, days: Int): Pair<String, String> {
        val request = PKCS10CertificationRequest(csr)
        require(request.isSignatureValid(JcaContentVerifierProviderBuilder().setProvider(provider).build(request.subjectPublicKeyInfo))) { "bad request signature" }
        return certificate(request.subject, request.subjectPublicKeyInfo, days)
    }

    /**
     * For a double certificate: an encryption key pair of the request's algorithm and its certificate. The private
     * key (as "ALGORITHM:Base64 PKCS#8") and the public key are encrypted with a session key, which is wrapped to
     * the request's public key. Returns the certificate, the encrypted private key, and the wrapped session key
     * with the encrypted public key.
     */
    fun encryptionPair(csr: ByteArray, days: Int): Triple<String, String, Pair<String, String>> {
        val request = PKCS10CertificationRequest(csr)
        val signKey: PublicKey = JcaPEMKeyConverter().setProvider(provider).getPublicKey(request.subjectPublicKeyInfo)
        val rsa = signKey.algorithm == "RSA"
        val pair = if (rsa) KeyPairGenerator.getInstance("RSA", provider).apply { initialize(2048) }.generateKeyPair()
        else KeyPairGenerator.getInstance("EC", provider).apply { initialize(ECGenParameterSpec("sm2p256v1")) }.generateKeyPair()
        val cert = certificate(request.subject, SubjectPublicKeyInfo.getInstance(pair.public.encoded), days).first
        val session: SecretKey = KeyGenerator.getInstance("AES").apply { init(128) }.generateKey()
        val aes = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, session) }
        val privateText = pair.private.algorithm + ":" + Base64.getEncoder().encodeToString(pair.private.encoded)
        val encPrivate = Base64.getEncoder().encodeToString(aes.doFinal(privateText.toByteArray()))
        val encPublic = Base64.getEncoder().encodeToString(aes.doFinal(pair.public.encoded))
        val wrap = Cipher.getInstance(if (rsa) "RSA/ECB/PKCS1Padding" else "SM2", provider).apply { init(Cipher.ENCRYPT_MODE, signKey) }
        return Triple(cert, encPrivate, Base64.getEncoder().encodeToString(wrap.doFinal(session.encoded)) to encPublic)
    }

    /** A certificate of the key for the subject, and its serial in hex. */
    fun certificate(subject: X500Name, key: SubjectPublicKeyInfo, days: Int): Pair<String, String> {
        val serial = BigInteger(64, random).abs().add(BigInteger.ONE)
        val now = System.currentTimeMillis()
        val builder: X509v3CertificateBuilder = JcaX509v3CertificateBuilder(name, serial, Date(now - 60_000),
            Date(now + days * 86_400_000L), subject, JcaPEMKeyConverter().setProvider(provider).getPublicKey(key))
        val holder = builder.build(JcaContentSignerBuilder("SHA256withRSA").setProvider(provider).build(keys.private))
        return Base64.getEncoder().encodeToString(holder.encoded) to serial.toString(16).uppercase()
    }
}
