/*
 * Part of the stand-in for the native library (ShadowNativeEntrance): the key pairs, PKCS#10 requests,
 * certificate readings and PKCS#1 and CMS signatures it needs, done with BouncyCastle for the algorithms the server configures (RSA or SM2).
 * A synergy key is an SM2 key shared with the server: the device keeps d1, the server d2, and the private key
 * d = (d1·d2)⁻¹ − 1 is never whole anywhere; each signature is made by both halves in turn (the device's half here).
 */
package stub.nativelib

import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cms.CMSProcessableByteArray
import org.bouncycastle.cms.CMSSignedData
import org.bouncycastle.cms.CMSSignedDataGenerator
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.Security
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.bouncycastle.util.Selector
import org.bouncycastle.asn1.gm.GMNamedCurves
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.crypto.digests.SM3Digest
import org.bouncycastle.crypto.signers.StandardDSAEncoding
import org.bouncycastle.math.ec.ECPoint
import org.bouncycastle.operator.ContentSigner
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder
import org.bouncycastle.util.BigIntegers
import java.io.OutputStream
import java.math.BigInteger
import java.security.SecureRandom

object NativeCrypto {
    val provider = BouncyCastleProvider().also { if (Security.getProvider(it.name) == null) Security.addProvider(it) }

    fun isSm2(store: NativeStore) = (store["config|caAsymAlgo"] ?: "rsa").startsWith("sm2")

    fun keyPair(store: NativeStore): KeyPair = if (isSm2(store)) {
        KeyPairGenerator.getInstance("EC", provider).apply { initialize(ECGenParameterSpec("sm2p256v1")) }.generateKeyPair()
    } else {
        KeyPairGenerator.getInstance("RSA", provider).apply { initialize((store["config|caAsymKeySize"] ?: "2048").toInt()) }.generateKeyPair()
    }

    fun signatureAlgorithm(key: Key) = if (key.algorithm == "RSA") "SHA256withRSA" else "SM3withSM2"

    /** "/CN=a/L=b/" as the X.500 name "CN=a,L=b". */
    fun x500(subject: String) = X500Name(subject.split('/').filter { it.isNotBlank() }.joinToString(",") { part ->
        part.substringBefore('=') + "=" + part.substringAfter('=').replace(",", "\\,")
    })

    /** The X.500 name back in the "/CN=a/L=b/" form. */
    fun slashed(name: X500Name) = name.rdNs.joinToString("/", "/", "/") { rdn ->
        val first = rdn.first
        org.bouncycastle.asn1.x500.style.BCStyle.INSTANCE.oidToDisplayName(first.type) + "=" + first.value.toString()
    }

    fun csr(keys: KeyPair, subject: String): String {
        val request = JcaPKCS10CertificationRequestBuilder(x500(subject), keys.public)
            .build(JcaContentSignerBuilder(signatureAlgorithm(keys.private)).setProvider(provider).build(keys.private))
        return Base64.getEncoder().encodeToString(request.encoded)
    }

    fun encodeKey(key: PrivateKey) = key.algorithm + ":" + Base64.getEncoder().encodeToString(key.encoded)

    fun decodeKey(text: String): PrivateKey = KeyFactory.getInstance(text.substringBefore(':'), provider)
        .generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(text.substringAfter(':'))))

    private fun utc(date: Date) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    /** What getUserCertInfo answers: the fields of the app's CertInfo, times in UTC. */
    fun certInfo(certBase64: String, certType: Int): Map<String, Any> {
        val cert = X509CertificateHolder(Base64.getDecoder().decode(certBase64))
        val now = Date()
        return linkedMapOf(
            "serial" to cert.serialNumber.toString(16).uppercase(),
            "subject" to slashed(cert.subject),
            "issuer" to slashed(cert.issuer),
            "notBefore" to utc(cert.notBefore),
            "notAfter" to utc(cert.notAfter),
            "vality" to (now.after(cert.notBefore) && now.before(cert.notAfter)),
            "jobNum" to "",
            "certType" to certType,
            "signAlgoSn" to (org.bouncycastle.operator.DefaultAlgorithmNameFinder().getAlgorithmName(cert.signatureAlgorithm) ?: "")
        )
    }

    private fun certificate(certBase64: String) = X509CertificateHolder(Base64.getDecoder().decode(certBase64))

    /** A PKCS#1 signature (SM2 for an SM2 key) of src, Base64. */
    fun p1Sign(key: PrivateKey, src: ByteArray): String = Signature.getInstance(signatureAlgorithm(key), provider).run {
        initSign(key)
        update(src)
        Base64.getEncoder().encodeToString(sign())
    }

    fun p1Verify(certBase64: String, src: ByteArray, signedBase64: String): Boolean = runCatching {
        val key = JcaX509CertificateConverter().setProvider(provider).getCertificate(certificate(certBase64)).publicKey
        Signature.getInstance(signatureAlgorithm(key), provider).run {
            initVerify(key)
            update(src)
            verify(Base64.getDecoder().decode(signedBase64))
        }
    }.getOrDefault(false)

    /** A CMS SignedData of src with the signer's certificate, src inside it when attach, Base64. */
    fun p7Sign(key: PrivateKey, certBase64: String, src: ByteArray, attach: Boolean): String =
        p7(JcaContentSignerBuilder(signatureAlgorithm(key)).setProvider(provider).build(key), certBase64, src, attach, false)

    /** The same with a signature that is made already: SM3withSM2 of src itself (no signed attributes). */
    fun p7Signed(signature: ByteArray, certBase64: String, src: ByteArray, attach: Boolean): String =
        p7(object : ContentSigner {
            override fun getAlgorithmIdentifier(): AlgorithmIdentifier = DefaultSignatureAlgorithmIdentifierFinder().find("SM3WITHSM2")
            override fun getOutputStream(): OutputStream = OutputStream.nullOutputStream()
            override fun getSignature() = signature
        }, certBase64, src, attach, true)

    private fun p7(contentSigner: ContentSigner, certBase64: String, src: ByteArray, attach: Boolean, direct: Boolean): String {
        val cert = certificate(certBase64)
        val signer = JcaSignerInfoGeneratorBuilder(JcaDigestCalculatorProviderBuilder().setProvider(provider).build())
            .setDirectSignature(direct).build(contentSigner, cert)
        val generator = CMSSignedDataGenerator().apply {
            addSignerInfoGenerator(signer)
            addCertificate(cert)
        }
        return Base64.getEncoder().encodeToString(generator.generate(CMSProcessableByteArray(src), attach).encoded)
    }

    /** Verifies an attached SignedData (src null) or a detached one against src, each only in its own form. */
    fun p7Verify(src: ByteArray?, signedBase64: String): Boolean = runCatching {
        val encoded = Base64.getDecoder().decode(signedBase64)
        if ((CMSSignedData(encoded).signedContent == null) != (src != null)) return false
        val data = if (src == null) CMSSignedData(encoded) else CMSSignedData(CMSProcessableByteArray(src), encoded)
        val signers = data.signerInfos.signers
        signers.isNotEmpty() && signers.all { signer ->
            @Suppress("UNCHECKED_CAST")
            val cert = data.certificates.getMatches(signer.sid as Selector<X509CertificateHolder>).single()
            signer.verify(JcaSimpleSignerInfoVerifierBuilder().setProvider(provider).build(cert))
        }
    }.getOrDefault(false)

    // ---- synergy: the device's half of a shared SM2 key ----

    private val sm2 = GMNamedCurves.getByName("sm2p256v1")

    fun scalar(): BigInteger = BigInteger(256, SecureRandom()).mod(sm2.n.subtract(BigInteger.ONE)).add(BigInteger.ONE)

    fun point(base64: String): ECPoint = sm2.curve.decodePoint(Base64.getDecoder().decode(base64))

    fun encode(point: ECPoint): String = Base64.getEncoder().encodeToString(point.normalize().getEncoded(false))

    /** What the device shows of its half d1: d1⁻¹·G. */
    fun sharePoint(d1: BigInteger) = encode(sm2.g.multiply(d1.modInverse(sm2.n)))

    /** The whole public key from d1 and the server's point d2⁻¹·G: (d1·d2)⁻¹·G − G. */
    fun synergyPublicKey(d1: BigInteger, serverPoint: String) = encode(point(serverPoint).multiply(d1.modInverse(sm2.n)).subtract(sm2.g))

    fun certPoint(certBase64: String) = encode(sm2.curve.decodePoint(certificate(certBase64).subjectPublicKeyInfo.publicKeyData.bytes))

    /**
     * The device's step of a shared signature of src: with the server's points A = k3·G and B = k2·G and its own k1,
     * R = k1·A + B and r = e + x(R), e being SM2's digest of src under the public key.
     */
    fun synergyR(publicKey: String, src: ByteArray, k1: BigInteger, a: String, b: String): BigInteger {
        val x = point(a).multiply(k1).add(point(b)).normalize().affineXCoord.toBigInteger()
        return digest(point(publicKey), src).add(x).mod(sm2.n)
    }

    /** The signature (DER) from the server's answer "s2:s3" (s2 = d2·k3, s3 = d2·(r + k2)): s = d1·k1·s2 + d1·s3 − r. */
    fun synergySignature(d1: BigInteger, k1: BigInteger, r: BigInteger, synergyT: String): ByteArray {
        val (s2, s3) = synergyT.split(':').map { BigInteger(it, 16) }
        val s = d1.multiply(k1).multiply(s2).add(d1.multiply(s3)).subtract(r).mod(sm2.n)
        return StandardDSAEncoding.INSTANCE.encode(sm2.n, r, s)
    }

    /** e = SM3(Z || src), Z = SM3(ENTL || ID || a || b || G || key) with the default ID, as SM3withSM2 computes it. */
    private fun digest(publicKey: ECPoint, src: ByteArray): BigInteger {
        val id = "1234567812345678".toByteArray()
        val key = publicKey.normalize()
        val z = SM3Digest().run {
            update((id.size * 8 shr 8).toByte())
            update((id.size * 8).toByte())
            update(id, 0, id.size)
            val g = sm2.g.normalize()
            listOf(sm2.curve.a, sm2.curve.b, g.affineXCoord, g.affineYCoord, key.affineXCoord, key.affineYCoord)
                .forEach { update(BigIntegers.asUnsignedByteArray(32, it.toBigInteger()), 0, 32) }
            ByteArray(32).also { doFinal(it, 0) }
        }
        return SM3Digest().run {
            update(z, 0, z.size)
            update(src, 0, src.size)
            BigInteger(1, ByteArray(32).also { doFinal(it, 0) })
        }
    }
}
