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
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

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
        private val SIGNATURE = Regex(""","checkSig":"([^"]*)"}\s*$""")
    }
}
