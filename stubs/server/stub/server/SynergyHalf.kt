/*
 * Part of the server stand-in (ServerStandIn): its half d2 of a user's synergy key, an SM2 key shared with the
 * device, which keeps d1; the private key d = (d1·d2)⁻¹ − 1 is never whole anywhere. It answers the device's point
 * with the whole public key, and takes its step in each shared signature.
 */
package stub.server

import org.bouncycastle.asn1.gm.GMNamedCurves
import org.bouncycastle.asn1.gm.GMObjectIdentifiers
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers
import org.bouncycastle.math.ec.ECPoint
import java.math.BigInteger
import java.security.SecureRandom
import java.util.Base64

object SynergyHalf {
    private val sm2 = GMNamedCurves.getByName("sm2p256v1")
    private val random = SecureRandom()

    fun scalar(): BigInteger = BigInteger(256, random).mod(sm2.n.subtract(BigInteger.ONE)).add(BigInteger.ONE)

    private fun point(base64: String): ECPoint = sm2.curve.decodePoint(Base64.getDecoder().decode(base64))

    private fun encode(point: ECPoint): String = Base64.getEncoder().encodeToString(point.normalize().getEncoded(false))

    /** k·G, for the points of a signing step. */
    fun times(k: BigInteger) = encode(sm2.g.multiply(k))

    /** What the server shows of its half: d2⁻¹·G. */
    fun sharePoint(d2: BigInteger) = times(d2.modInverse(sm2.n))

    /** The whole public key from the device's point d1⁻¹·G: d2⁻¹·(d1⁻¹·G) − G. */
    fun publicKey(d2: BigInteger, devicePoint: String) = encode(point(devicePoint).multiply(d2.modInverse(sm2.n)).subtract(sm2.g))

    /** The public key of the whole private key (d1·d2)⁻¹ − 1, once the device has handed its half d1 over. */
    fun wholeKey(d1: BigInteger, d2: BigInteger) = encode(sm2.g.multiply(d1.multiply(d2).modInverse(sm2.n)).subtract(sm2.g))

    /** The server's step of a signature whose points were k3·G and k2·G, for the device's r: "s2:s3", s2 = d2·k3, s3 = d2·(r + k2). */
    fun sign(d2: BigInteger, k2: BigInteger, k3: BigInteger, r: String): String =
        d2.multiply(k3).mod(sm2.n).toString(16) + ":" + d2.multiply(BigInteger(r, 16).add(k2)).mod(sm2.n).toString(16)

    /** The public key as a certificate carries it. */
    fun publicKeyInfo(publicKey: String) = SubjectPublicKeyInfo(
        AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1), Base64.getDecoder().decode(publicKey))
}
