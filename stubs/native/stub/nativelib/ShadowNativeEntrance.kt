/*
 * Stand-in for the native library libszca_native, which can't be had here (README, shared DESIGN.md section 2).
 * A Robolectric shadow of com.telmelin.ent.cnative.NativeEntrance, registered for every run by `shadows=` in
 * src/test/resources/robolectric.properties, with an @Implementation for each member that a job reaches.
 * It keeps its state per server and account in a file under the app's files dir (NativeStore), packs requests
 * as plain JSON of the fields it is given (only the server stand-in reads them) and checks the signature of a
 * server response that carries checkSig. Its licence check always refuses.
 */
package stub.nativelib

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.telmelin.ent.cnative.NativeEntrance
import com.telmelin.ent.cnative.constant.NativeConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Answers each NativeEntrance call that a test reaches without native code. Requests are JSON of
 * deviceId (a SHA-256 hex of NativeConfig's id) followed by the given fields in order. Keys,
 * certificates and synergy halves are kept in NativeStore under names that start with the server
 * and account. A certificate request stores a new private key as "key" or "pending", and cm
 * promotes the first of "pending" or "synergy-pending" it finds. A shared signature needs di or cd
 * first, which store k1 and r as synergySign; bo, dj or cl then use that entry once and clear it.
 * Responses and tokens are checked or made with HMAC-SHA256, keyed with the temp key that ce
 * stored.
 */
@Implements(NativeEntrance::class)
class ShadowNativeEntrance {
    private val json = ObjectMapper()

    /** Creates the library's context, which checks NativeConfig.license: no licence is accepted here. */
    @Implementation
    fun zz(ctx: Context): Boolean = false

    /** Verifies a licence: none is accepted here. */
    @Implementation
    fun zzz(ctx: Context, license: String): Boolean = false

    @Implementation
    fun ch(ctx: Context, key: String, value: String): Boolean {
        NativeStore.of(ctx)["config|$key"] = value
        return true
    }

    /** The device id: a hex digest of the id that NativeConfig keeps. */
    @Implementation
    fun dk(ctx: Context): ByteArray = deviceId(ctx).toByteArray()

    @Implementation
    fun y(ctx: Context): ByteArray = pack(ctx, "timestamp" to System.currentTimeMillis())

    @Implementation
    fun ce(ctx: Context, serverName: String, key: String): Boolean {
        NativeStore.of(ctx)["$serverName|tempKey"] = key
        return true
    }

    /**
     * The server signs a response by ending it with `,"checkSig":"<HMAC-SHA256 of the rest, keyed with the app temp
     * key>"}`; 0 when that holds.
     */
    @Implementation
    fun o(ctx: Context, data: ByteArray, account: String?, serverName: String): Int {
        val text = String(data)
        val match = SIGNATURE.find(text) ?: return 1
        val key = NativeStore.of(ctx)["$serverName|tempKey"] ?: return 1
        val signed = text.substring(0, match.range.first) + "}"
        return if (hmac(key, signed) == match.groupValues[1]) 0 else 1
    }

    /** A request token over the account and the time, keyed with the app temp key of the server. */
    @Implementation
    fun by(ctx: Context, account: String, serverName: String, timestamp: Long): String? {
        val key = NativeStore.of(ctx)["$serverName|tempKey"] ?: return null
        return hmac(key, "$account|$timestamp|${deviceId(ctx)}")
    }

    // ---- registration ----

    @Implementation
    fun z(ctx: Context, account: String, serverName: String): ByteArray = pack(ctx, "account" to account)

    @Implementation
    fun cy(ctx: Context, serverName: String, phone: String, account: String?): ByteArray =
        pack(ctx, "account" to account, "phone" to phone)

    @Implementation
    fun w(ctx: Context, account: String, serverName: String, authCode: String, phone: String?, email: String?, pin: String?): ByteArray =
        pack(ctx, "account" to account, "authCode" to authCode, "phone" to phone, "email" to email, "pin" to pin)

    @Implementation
    fun ba(ctx: Context, serverName: String): ByteArray = pack(ctx)

    @Implementation
    fun bj(ctx: Context, account: String, serverName: String, checkResult: String, phone: String?, email: String?, pin: String?): ByteArray =
        pack(ctx, "account" to account, "checkResult" to checkResult, "phone" to phone, "email" to email, "pin" to pin)

    @Implementation
    fun ax(ctx: Context, serverName: String, photo: ByteArray, photoType: String): ByteArray = pack(ctx, "photo" to photo, "photoType" to photoType)

    @Implementation
    fun ay(ctx: Context, account: String, serverName: String, idCardNo: String?, idCardName: String?): ByteArray =
        pack(ctx, "account" to account, "idCardNo" to idCardNo, "idCardName" to idCardName)

    @Implementation
    fun dg(ctx: Context, account: String, serverName: String, filePath: String, phone: String?, email: String?, pin: String?,
           idCardName: String?, idCardNo: String?): ByteArray =
        pack(ctx, "account" to account, "filePath" to filePath, "phone" to phone, "email" to email, "pin" to pin,
            "idCardName" to idCardName, "idCardNo" to idCardNo)

    @Implementation
    fun ct(ctx: Context, account: String, serverName: String): ByteArray =
        pack(ctx, "account" to account, "certSn" to cert(ctx, account, serverName, SIGN)?.let { NativeCrypto.certInfo(it, SIGN)["serial"] })

    @Implementation
    fun bk(ctx: Context, account: String, serverName: String): ByteArray = pack(ctx, "account" to account)

    @Implementation
    fun bl(ctx: Context, account: String, serverName: String, key: String, value: String): ByteArray =
        pack(ctx, "account" to account, "key" to key, "value" to value)

    @Implementation
    fun bm(ctx: Context, account: String, serverName: String, configJson: String): ByteArray =
        pack(ctx, "account" to account, "configJson" to configJson)

    @Implementation
    fun bb(ctx: Context, account: String, serverName: String): ByteArray = pack(ctx, "account" to account)

    @Implementation
    fun bc(ctx: Context, account: String, serverName: String, sealId: String): ByteArray =
        pack(ctx, "account" to account, "sealId" to sealId)

    @Implementation
    fun cr(ctx: Context, account: String, serverName: String, sealId: String): ByteArray =
        pack(ctx, "account" to account, "sealId" to sealId)

    @Implementation
    fun cs(ctx: Context, account: String, serverName: String, sealId: String): ByteArray =
        pack(ctx, "account" to account, "sealId" to sealId)

    @Implementation
    fun cp(ctx: Context, account: String, serverName: String, sealData: ByteArray, mimeType: String): ByteArray =
        pack(ctx, "account" to account, "sealData" to sealData, "mimeType" to mimeType)

    @Implementation
    fun cq(ctx: Context, account: String, serverName: String, sealId: String, sealData: ByteArray, mimeType: String): ByteArray =
        pack(ctx, "account" to account, "sealId" to sealId, "sealData" to sealData, "mimeType" to mimeType)

    // ---- certificates: a key pair and a PKCS#10 request for each, the issued certificate stored ----

    @Implementation
    fun az(ctx: Context, account: String, entName: String, serverName: String, certName: String, sig: String, authCode: String?, subject: String): ByteArray =
        pack(ctx, "account" to account, "sig" to sig, "subject" to subject, "csr" to newKey(ctx, account, serverName, "key", subject))

    @Implementation
    fun ab(ctx: Context, account: String, entName: String, serverName: String, certName: String, sig: String, authCode: String?, subject: String): ByteArray =
        az(ctx, account, entName, serverName, certName, sig, authCode, subject)

    @Implementation
    fun ac(ctx: Context, account: String, entName: String, serverName: String, certName: String, certType: Int, subject: String,
           activateCode: String?, videoFilePath: String?, idCardName: String?, idCardNo: String?): ByteArray =
        pack(ctx, "account" to account, "subject" to subject, "csr" to newKey(ctx, account, serverName, "pending", subject),
            "activateCode" to activateCode, "videoFilePath" to videoFilePath, "idCardName" to idCardName, "idCardNo" to idCardNo)

    @Implementation
    fun ad(ctx: Context, account: String, entName: String, serverName: String, certName: String, subject: String): ByteArray =
        pack(ctx, "account" to account, "subject" to subject, "csr" to newKey(ctx, account, serverName, "pending", subject))

    /** Makes the key pair (or the synergy half) that the last renewal request created the current one. */
    @Implementation
    fun cm(ctx: Context, account: String, entName: String, serverName: String, certName: String, certType: Int): Int {
        val store = NativeStore.of(ctx)
        for ((from, to) in listOf("pending" to "key", "synergy-pending" to "synergy")) {
            val pending = store["$serverName|$account|$from|$SIGN"] ?: continue
            store["$serverName|$account|$to|$SIGN"] = pending
            store["$serverName|$account|$from|$SIGN"] = null
            return 0
        }
        return 1
    }

    @Implementation
    fun ae(ctx: Context, account: String, entName: String, serverName: String, certName: String, certBase64: String, certType: Int): Int {
        NativeStore.of(ctx)["$serverName|$account|cert|$certType"] = certBase64
        return 0
    }

    /** Stores the encryption key pair the server made: its session key is wrapped to the signing key. */
    @Implementation
    fun af(ctx: Context, account: String, entName: String, serverName: String, certName: String, encSessionKey: String,
           symmAlgo: String, encPriKey: String, encPubKey: String): Int {
        val store = NativeStore.of(ctx)
        val signKey = signKey(ctx, account, serverName) ?: return 1
        val wrap = Cipher.getInstance(if (signKey.algorithm == "RSA") "RSA/ECB/PKCS1Padding" else "SM2", NativeCrypto.provider)
        wrap.init(Cipher.DECRYPT_MODE, signKey)
        val sessionKey = SecretKeySpec(wrap.doFinal(Base64.getDecoder().decode(encSessionKey)), "AES")
        val unwrap = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, sessionKey) }
        store["$serverName|$account|key|$ENC"] = String(unwrap.doFinal(Base64.getDecoder().decode(encPriKey)))
        return 0
    }

    @Implementation
    fun ag(ctx: Context, account: String, entName: String, serverName: String, certName: String, certType: Int): String? =
        cert(ctx, account, serverName, certType)?.let { json.writeValueAsString(NativeCrypto.certInfo(it, certType)) }

    @Implementation
    fun df(ctx: Context, account: String, entName: String, serverName: String, certName: String, certType: Int): ByteArray? =
        cert(ctx, account, serverName, certType)?.let { Base64.getDecoder().decode(it) }

    // ---- signing with the stored signing key, verifying with the stored or the embedded certificate ----

    @Implementation
    fun bg(ctx: Context, account: String, entName: String, serverName: String, certName: String, src: ByteArray): String? =
        signKey(ctx, account, serverName)?.let { NativeCrypto.p1Sign(it, src) }

    @Implementation
    fun bh(ctx: Context, account: String, entName: String, serverName: String, certName: String, src: ByteArray, signedBase64: String): Int =
        if (cert(ctx, account, serverName, SIGN)?.let { NativeCrypto.p1Verify(it, src, signedBase64) } == true) 0 else 1

    @Implementation
    fun be(ctx: Context, account: String, entName: String, serverName: String, certName: String, src: ByteArray, attach: Boolean): String? {
        val key = signKey(ctx, account, serverName) ?: return null
        return NativeCrypto.p7Sign(key, cert(ctx, account, serverName, SIGN) ?: return null, src, attach)
    }

    @Implementation
    fun bf(ctx: Context, src: ByteArray?, signedBase64: String): Int = if (NativeCrypto.p7Verify(src, signedBase64)) 0 else 1

    // ---- synergy: an SM2 key shared with the server, its half d1 kept here, each signature finished with the server's ----

    @Implementation
    fun ca(ctx: Context, account: String, entName: String, serverName: String, certName: String, sig: String): ByteArray =
        pack(ctx, "account" to account, "sig" to sig)

    /** Makes the device's half and shows its point; the whole public key follows from the server's point. */
    @Implementation
    fun cb(ctx: Context, account: String, entName: String, serverName: String, certName: String, publicKey: String, synergyR: String,
           subject: String): ByteArray {
        val d1 = NativeCrypto.scalar()
        NativeStore.of(ctx)["$serverName|$account|synergy|$SIGN"] = d1.toString(16)
        return pack(ctx, "account" to account, "publicKey" to NativeCrypto.sharePoint(d1), "synergyR" to synergyR, "subject" to subject)
    }

    @Implementation
    fun cf(ctx: Context, account: String, entName: String, serverName: String, certName: String, synergyT: String, sig: String,
           subject: String): ByteArray =
        pack(ctx, "account" to account, "sig" to sig, "synergyT" to synergyT, "subjectDn" to NativeCrypto.x500(subject).toString())

    /** Hands the device's half to the server for auto-auth (key cloud storage), and takes it back. */
    @Implementation
    fun dd(ctx: Context, account: String, serverName: String): ByteArray? =
        NativeStore.of(ctx)["$serverName|$account|synergy|$SIGN"]?.let { pack(ctx, "account" to account, "subPrivateKey" to it) }

    @Implementation
    fun de(ctx: Context, account: String, serverName: String): ByteArray = pack(ctx, "account" to account)

    @Implementation
    fun cc(ctx: Context, account: String, entName: String, serverName: String, certName: String): ByteArray = pack(ctx, "account" to account)

    @Implementation
    fun dh(ctx: Context, account: String, serverName: String, entName: String, certName: String): ByteArray = pack(ctx, "account" to account)

    @Implementation
    fun cd(ctx: Context, account: String, entName: String, serverName: String, certName: String, synergyR: String, synergyRR: String,
           synergyId: String, src: ByteArray): ByteArray? = di(ctx, account, entName, serverName, certName, synergyR, synergyRR, synergyId, src, true)

    /** The device's step of a shared signature of src (kept with its form until the server's step comes back). */
    @Implementation
    fun di(ctx: Context, account: String, entName: String, serverName: String, certName: String, synergyR: String, synergyRR: String,
           synergyId: String, src: ByteArray, attach: Boolean): ByteArray? {
        val cert = cert(ctx, account, serverName, SIGN) ?: return null
        val r = signStep(ctx, account, serverName, NativeCrypto.certPoint(cert), src, synergyR, synergyRR)
        NativeStore.of(ctx)["$serverName|$account|synergySrc"] = "$attach:" + Base64.getEncoder().encodeToString(src)
        return pack(ctx, "account" to account, "synergyId" to synergyId, "r" to r)
    }

    @Implementation
    fun bo(ctx: Context, account: String, entName: String, serverName: String, certName: String, synergyT: String): String? =
        signature(ctx, account, serverName, synergyT)?.let { Base64.getEncoder().encodeToString(it) }

    @Implementation
    fun dj(ctx: Context, account: String, entName: String, serverName: String, certName: String, synergyT: String): String? {
        val signature = signature(ctx, account, serverName, synergyT) ?: return null
        val (attach, src) = NativeStore.of(ctx)["$serverName|$account|synergySrc"]?.split(':') ?: return null
        return NativeCrypto.p7Signed(signature, cert(ctx, account, serverName, SIGN) ?: return null, Base64.getDecoder().decode(src), attach.toBoolean())
    }

    @Implementation
    fun ci(ctx: Context, account: String, entName: String, serverName: String, certName: String): ByteArray = pack(ctx, "account" to account)

    /** A new half for the renewed key, and the device's step of signing the new public key with the current one. */
    @Implementation
    fun cj(ctx: Context, account: String, entName: String, serverName: String, certName: String, serverPublicKey: String, publicKeyR: String,
           signR: String, signRR: String, subject: String): ByteArray? {
        val store = NativeStore.of(ctx)
        val cert = cert(ctx, account, serverName, SIGN) ?: return null
        val d1 = NativeCrypto.scalar()
        val newKey = NativeCrypto.synergyPublicKey(d1, serverPublicKey)
        store["$serverName|$account|synergy-pending|$SIGN"] = d1.toString(16)
        store["$serverName|$account|synergyNewKey"] = newKey
        val r = signStep(ctx, account, serverName, NativeCrypto.certPoint(cert), Base64.getDecoder().decode(newKey), signR, signRR)
        return pack(ctx, "account" to account, "publicKey" to NativeCrypto.sharePoint(d1), "syncPublicKeyR" to publicKeyR, "r" to r,
            "subject" to subject)
    }

    /** The renewal request: the new public key the server agreed, signed by the current shared key. */
    @Implementation
    fun cl(ctx: Context, account: String, entName: String, serverName: String, certName: String, publicKeyT: String, signT: String,
           subject: String, activateCode: String?, videoFilePath: String?, idCardName: String?, idCardNo: String?): ByteArray? {
        if (NativeStore.of(ctx)["$serverName|$account|synergyNewKey"] != publicKeyT) return null
        val signature = signature(ctx, account, serverName, signT) ?: return null
        return pack(ctx, "account" to account, "synergyT" to publicKeyT, "signature" to Base64.getEncoder().encodeToString(signature),
            "subjectDn" to NativeCrypto.x500(subject).toString(), "activateCode" to activateCode, "videoFilePath" to videoFilePath,
            "idCardName" to idCardName, "idCardNo" to idCardNo)
    }

    /** Confirms an auth request with the signatures made for its fingerprints. */
    @Implementation
    fun cg(ctx: Context, account: String, entName: String, serverName: String, certName: String, authId: String, actionType: String,
           authFp: String, authType: String): ByteArray =
        pack(ctx, "account" to account, "authId" to authId, "actionType" to actionType, "authType" to authType,
            "signatures" to json.writeValueAsString(json.readValue(authFp, Map::class.java).values))

    private fun signStep(ctx: Context, account: String, serverName: String, publicKey: String, src: ByteArray, a: String, b: String): String {
        val k1 = NativeCrypto.scalar()
        val r = NativeCrypto.synergyR(publicKey, src, k1, a, b)
        NativeStore.of(ctx)["$serverName|$account|synergySign"] = k1.toString(16) + ":" + r.toString(16)
        return r.toString(16)
    }

    private fun signature(ctx: Context, account: String, serverName: String, synergyT: String): ByteArray? {
        val store = NativeStore.of(ctx)
        val d1 = store["$serverName|$account|synergy|$SIGN"] ?: return null
        val (k1, r) = store["$serverName|$account|synergySign"]?.split(':') ?: return null
        store["$serverName|$account|synergySign"] = null
        return NativeCrypto.synergySignature(BigInteger(d1, 16), BigInteger(k1, 16), BigInteger(r, 16), synergyT)
    }

    // ---- auth requests: the confirmation carries the fingerprints signed with the stored signing key ----

    @Implementation
    fun ar(ctx: Context, account: String, serverName: String): ByteArray = pack(ctx, "account" to account)

    @Implementation
    fun at(ctx: Context, account: String, serverName: String, authId: String): ByteArray = pack(ctx, "account" to account, "authId" to authId)

    @Implementation
    fun av(ctx: Context, account: String, serverName: String): ByteArray = pack(ctx, "account" to account)

    @Implementation
    fun aw(ctx: Context, account: String, serverName: String, type: String, page: Int, pageSize: Int, sysCode: String?): ByteArray =
        pack(ctx, "account" to account, "type" to type, "page" to page, "pageSize" to pageSize, "sysCode" to sysCode)

    @Implementation
    fun au(ctx: Context, account: String, entName: String, serverName: String, certName: String, authId: String, signData: String,
           actionType: String, authType: String, signMethod: String, needUnpack: Boolean): ByteArray? {
        val key = signKey(ctx, account, serverName) ?: return null
        val signatures = json.readValue(signData, List::class.java).map { fp ->
            NativeCrypto.p1Sign(key, if (needUnpack) Base64.getDecoder().decode(fp.toString()) else fp.toString().toByteArray())
        }
        return pack(ctx, "account" to account, "authId" to authId, "actionType" to actionType, "authType" to authType,
            "signMethod" to signMethod, "signatures" to json.writeValueAsString(signatures))
    }

    private fun signKey(ctx: Context, account: String, serverName: String) =
        NativeStore.of(ctx)["$serverName|$account|key|$SIGN"]?.let { NativeCrypto.decodeKey(it) }

    private fun cert(ctx: Context, account: String?, serverName: String, certType: Int) = NativeStore.of(ctx)["$serverName|$account|cert|$certType"]

    /** A new key pair for the account (stored as "key" or, for a renewal, "pending"), returning its request. */
    private fun newKey(ctx: Context, account: String, serverName: String, slot: String, subject: String): String {
        val store = NativeStore.of(ctx)
        val keys = NativeCrypto.keyPair(store)
        store["$serverName|$account|$slot|$SIGN"] = NativeCrypto.encodeKey(keys.private)
        return NativeCrypto.csr(keys, subject)
    }

    private fun deviceId(ctx: Context): String = MessageDigest.getInstance("SHA-256")
        .digest(NativeConfig.getDeviceId(ctx).toByteArray()).joinToString("") { "%02x".format(it) }

    private fun pack(ctx: Context, vararg fields: Pair<String, Any?>): ByteArray =
        json.writeValueAsBytes(linkedMapOf("deviceId" to deviceId(ctx), *fields))

    private fun hmac(base64Key: String, text: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(Base64.getDecoder().decode(base64Key), "HmacSHA256"))
        return Base64.getEncoder().encodeToString(mac.doFinal(text.toByteArray()))
    }

    companion object {
        private const val SIGN = 1
        private const val ENC = 2
        private val SIGNATURE = Regex(""","checkSig":"([^"]*)"}\s*$""")
    }
}
