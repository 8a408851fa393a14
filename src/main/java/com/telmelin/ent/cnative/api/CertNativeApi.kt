/*
 * Exposes certificate operations as thin wrappers. Each method passes the identity strings
 * (account, entName, serverName, certName) and its operation inputs to NativeEntrance, then
 * returns what comes back. The pack methods return a byte array built natively. The save and parse
 * methods turn a native status code into a Boolean that is true only for zero. The get methods
 * return the native string or bytes as they are. Every method is @Synchronized on this singleton
 * object, so at most one of them runs at a time across all threads.
 */
package com.telmelin.ent.cnative.api

import android.content.Context
import com.telmelin.ent.cnative.NativeEntrance
import com.telmelin.ent.cnative.constant.UsageType

object CertNativeApi {

    @Synchronized
    fun packRequestP12Cert(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        sig: String,
        authCode: String?
    ): ByteArray {
        // Arguments reach the native call in the same order as declared here; authCode may be null
        // and is passed through unchanged.
        return NativeEntrance.aa(ctx, account, entName, serverName, certName, sig, authCode)
    }

    @Synchronized
    fun packRenewP12Cert(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        usageType: UsageType
    ): ByteArray {

        // Only the numeric code of usageType is sent, so changing a UsageType code changes what
        // the native side receives.
        return NativeEntrance.co(ctx, account, entName, serverName, certName, usageType.code)
    }

    @Synchronized
    fun parseAndSaveP12(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        p12: String,
        password: String,
        random: String,
        timestamp: Long,
        publicKey: String
    ): Boolean {
        // The native result is treated as a status code: zero becomes true and any other value
        // becomes false. Callers therefore never see which nonzero code was returned.
        return NativeEntrance.bd(
            ctx,
            account,
            entName,
            serverName,
            certName,
            p12,
            password,
            random,
            timestamp,
            publicKey
        ) == 0
    }

    @Synchronized
    fun packRequestCert(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        sig: String,
        authCode: String?,
        subject: String
    ): ByteArray {
        // Takes the same inputs as packRequestP12Cert plus subject, but goes to a different native
        // entry point.
        return NativeEntrance.az(
            ctx,
            account,
            entName,
            serverName,
            certName,
            sig,
            authCode,
            subject
        )
    }

    @Synchronized
    fun packRequestDoubleCert(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        sig: String,
        authCode: String?,
        subject: String
    ): ByteArray {
        // Has the same parameter list as packRequestCert, and only the native entry point differs,
        // so swapping the two calls changes the packet produced without any compile error.
        return NativeEntrance.ab(
            ctx,
            account,
            entName,
            serverName,
            certName,
            sig,
            authCode,
            subject
        )
    }

    @Synchronized
    fun packRenewCert(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        usageType: UsageType,
        subject: String,
        activateCode: String?,
        videoFilePath: String?,
        idCardName: String?,
        idCardNo: String?
    ): ByteArray {
        // usageType is reduced to its code. The four trailing nullable values (activateCode,
        // videoFilePath, idCardName, idCardNo) are forwarded as given, in this order.
        return NativeEntrance.ac(
            ctx,
            account,
            entName,
            serverName,
            certName,
            usageType.code,
            subject,
            activateCode,
            videoFilePath,
            idCardName,
            idCardNo
        )
    }

    @Synchronized
    fun packRenewDoubleCert(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        subject: String
    ): ByteArray {
        return NativeEntrance.ad(
            ctx,
            account,
            entName,
            serverName,
            certName,
            subject
        )
    }

    @Synchronized
    fun saveUserCert(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        certBase64: String,
        usageType: UsageType
    ): Boolean {
        // certBase64 is handed over as a string, and usageType as its code; the result is true
        // only when the native status is zero.
        return NativeEntrance.ae(
            ctx,
            account,
            entName,
            serverName,
            certName,
            certBase64,
            usageType.code
        ) == 0
    }

    @Synchronized
    fun saveUserEncKeyPair(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        encSessionKey: String,
        symmAlgo: String,
        encPriKey: String,
        encPubKey: String
    ): Boolean {
        // The four key strings are passed positionally, so reordering these parameters requires
        // keeping this call in step. The result is true only for a zero native status.
        return NativeEntrance.af(
            ctx, account, entName, serverName, certName, encSessionKey,
            symmAlgo, encPriKey, encPubKey
        ) == 0
    }

    // 同步公钥报文
    @Synchronized
    fun packSyncPubKey(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        sig: String
    ): ByteArray {
        // Unlike packSyncPubKey2, this variant sends sig and no public key or subject.
        return NativeEntrance.ca(ctx, account, entName, serverName, certName, sig)
    }

    // 同步公钥报文
    @Synchronized
    fun packSyncPubKey2(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,

        publicKey: String,
        synergyR: String,
        subject: String
    ): ByteArray {
        // publicKey, synergyR and subject follow certName in the native argument list.
        return NativeEntrance.cb(
            ctx, account, entName, serverName, certName,
            publicKey, synergyR, subject
        )
    }

    @Synchronized
    fun packRequestSynergyCert(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        synergyT: String,
        sig: String,
        subject: String
    ): ByteArray {
        return NativeEntrance.cf(ctx, account, entName, serverName, certName, synergyT, sig, subject)
    }

    @Synchronized
    fun packRequestDoubleSynergyCert(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        synergyT: String,
        sig: String,
        authCode: String?,
        subject: String
    ): ByteArray {
        // Compared with packRequestSynergyCert, this call inserts a nullable authCode between sig
        // and subject.
        return NativeEntrance.cu(ctx, account, entName, serverName, certName, synergyT, sig, authCode, subject)
    }

    @Synchronized
    fun packRenewPubKey1(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String
    ): ByteArray {
        // Sends only the four identity strings and no other input.
        return NativeEntrance.ci(ctx, account, entName, serverName, certName)
    }

    @Synchronized
    fun packRenewPubKey2(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        serverPublicKey: String,
        publicKeyR: String,
        signR: String,
        signRR: String,
        subject: String
    ): ByteArray {
        // Five strings after certName are forwarded positionally: serverPublicKey, publicKeyR,
        // signR, signRR, subject. Because all of them are Strings, the compiler will not catch a
        // swapped pair.
        return NativeEntrance.cj(
            ctx, account, entName, serverName, certName, serverPublicKey,
            publicKeyR, signR, signRR, subject
        )
    }

    // 更新协同证书请求报文
    @Synchronized
    fun packRenewSynergyCert(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        publicKeyT: String,
        signT: String,
        subject: String,
        activateCode: String?,
        videoFilePath: String?,
        idCardName: String?,
        idCardNo: String?
    ): ByteArray {
        // The four trailing nullable values are forwarded as given, mirroring the optional fields
        // of packRenewCert.
        return NativeEntrance.cl(
            ctx, account, entName, serverName, certName, publicKeyT, signT,
            subject, activateCode, videoFilePath, idCardName, idCardNo
        )
    }

    // 更新2协同证书请求报文
    @Synchronized
    fun packRenewDoubleSynergyCert(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        publicKey: String,
        signT: String,
        subject: String
    ): ByteArray {
        return NativeEntrance.cx(
            ctx, account, entName, serverName, certName, publicKey,
            signT, subject
        )
    }

    // 保存新密钥对
    @Synchronized
    fun saveNewKeyPair(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        usageType: UsageType
    ): Boolean {
        // Returns true only when the native status is zero; usageType goes across as its code.
        return NativeEntrance.cm(ctx, account, entName, serverName, certName, usageType.code) == 0
    }

    @Synchronized
    fun getUserCertInfo(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        usageType: UsageType
    ): String {
        // Returns the native string unchanged, with no parsing on this side.
        return NativeEntrance.ag(ctx, account, entName, serverName, certName, usageType.code)
    }

    @Synchronized
    fun getUserCertData(
        ctx: Context,
        account: String,
        entName: String,
        serverName: String,
        certName: String,
        usageType: UsageType
    ): ByteArray {
        // Takes the same inputs as getUserCertInfo, but returns raw bytes from a separate native
        // entry point.
        return NativeEntrance.df(ctx, account, entName, serverName, certName, usageType.code)
    }

}
