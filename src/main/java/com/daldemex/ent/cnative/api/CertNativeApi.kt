/*
 * Each public function is a thin forwarder. It passes its arguments unchanged and in order to one
 * method on the shared NativeEntrance.instance and returns that result, with no checks, caching or
 * state of its own. The request and renewal packers return the nullable byte array as is, so
 * callers must handle null. The four save operations turn the native integer result into a Boolean
 * that is true only for 0. Every call is keyed by ctx, account and the nullable entName and
 * certName, and nulls in those are forwarded rather than replaced.
 */
package com.daldemex.ent.cnative.api

import android.content.Context
import com.daldemex.ent.cnative.NativeEntrance
import com.daldemex.ent.cnative.constant.UsageType

/**
 * 证书管理相关的 C++ 引擎调用。
 *
 * 包含：证书申请（普通、P12、双证书、协同证书）、证书更新、密钥对与证书保存、
 * 证书信息查询等操作。
 */
object CertNativeApi {

    /** 打包申请普通认证证书 */
    fun packRequestCert(ctx: Context, account: String, entName: String?, certName: String?,
                        sig: String, authCode: String?, subject: String): ByteArray? {
        // Unlike the P12 request, this also passes a subject string after authCode, and a null
        // authCode reaches the native call as null.
        return NativeEntrance.instance.az(ctx, account, entName, certName, sig, authCode, subject)
    }

    /** 打包申请 P12 证书 */
    fun packRequestP12Cert(ctx: Context, account: String, entName: String?, certName: String?,
                           sig: String, authCode: String?): ByteArray? {
        // Takes the same identifiers and credentials as the plain request but no subject argument.
        return NativeEntrance.instance.aa(ctx, account, entName, certName, sig, authCode)
    }

    /** 打包申请双证书 */
    fun packRequestDoubleCert(ctx: Context, account: String, entName: String?, certName: String?,
                              sig: String, authCode: String?, subject: String): ByteArray? {
        return NativeEntrance.instance.ab(ctx, account, entName, certName, sig, authCode, subject)
    }

    /** 打包申请协同证书 */
    fun packRequestSynergyCert(ctx: Context, account: String, entName: String?, certName: String?,
                               synergyT: String, sig: String, authCode: String?, subject: String): ByteArray? {
        // synergyT sits between certName and sig in the native argument order, so swapping these
        // String parameters would not be caught by the compiler.
        return NativeEntrance.instance.cf(ctx, account, entName, certName, synergyT, sig, authCode, subject)
    }

    /** 打包申请双协同证书 */
    fun packRequestDoubleSynergyCert(ctx: Context, account: String, entName: String?, certName: String?,
                                     synergyT: String, sig: String, authCode: String?, subject: String): ByteArray? {
        // Takes the same parameters in the same order as the synergy request; only the native
        // method called differs.
        return NativeEntrance.instance.cu(ctx, account, entName, certName, synergyT, sig, authCode, subject)
    }

    /** 打包更新普通认证证书 */
    fun packRenewCert(ctx: Context, account: String, entName: String?, certName: String?,
                      usageType: UsageType, subject: String): ByteArray? {
        // Only usageType.code crosses to the native side, not the enum itself.
        return NativeEntrance.instance.ac(ctx, account, entName, certName, usageType.code, subject)
    }

    /** 打包更新 P12 证书 */
    fun packRenewP12Cert(ctx: Context, account: String, entName: String?, certName: String?,
                         usageType: UsageType): ByteArray? {
        return NativeEntrance.instance.co(ctx, account, entName, certName, usageType.code)
    }

    /** 打包更新双证书 */
    fun packRenewDoubleCert(ctx: Context, account: String, entName: String?, certName: String?,
                            subject: String): ByteArray? {
        // Takes no usage type, unlike the plain and P12 renewals.
        return NativeEntrance.instance.ad(ctx, account, entName, certName, subject)
    }

    /** 打包更新协同证书 */
    fun packRenewSynergyCert(ctx: Context, account: String, entName: String?, certName: String?,
                             publicKeyT: String, signT: String, subject: String): ByteArray? {
        return NativeEntrance.instance.cl(ctx, account, entName, certName, publicKeyT, signT, subject)
    }

    /** 打包更新双协同证书 */
    fun packRenewDoubleSynergyCert(ctx: Context, account: String, entName: String?, certName: String?,
                                   publicKey: String, signT: String, subject: String): ByteArray? {
        // This parameter is named publicKey here but publicKeyT in the synergy renewal; both go in
        // the same position, ahead of signT.
        return NativeEntrance.instance.cx(ctx, account, entName, certName, publicKey, signT, subject)
    }

    /** 保存新的密钥对 */
    fun saveNewKeyPair(ctx: Context, account: String, entName: String?, certName: String?,
                       usageType: UsageType): Boolean {
        // Success comes only from a native result of 0. For example, 0 gives true while 1 or -1
        // gives false, so any error detail in the code is lost here.
        return NativeEntrance.instance.cm(ctx, account, entName, certName, usageType.code) == 0
    }

    /** 保存用户证书 */
    fun saveUserCert(ctx: Context, account: String, entName: String?, certName: String?,
                     certBase64: String, usageType: UsageType): Boolean {
        // certBase64 is forwarded as a string with no decoding or validation before the call.
        return NativeEntrance.instance.ae(ctx, account, entName, certName, certBase64, usageType.code) == 0
    }

    /** 获取用户证书信息 */
    fun getUserCertInfo(ctx: Context, account: String, entName: String?, certName: String?,
                        usageType: UsageType): String? {
        // A null return is passed straight back, so through this method a caller cannot tell a
        // missing certificate apart from a native failure.
        return NativeEntrance.instance.ag(ctx, account, entName, certName, usageType.code)
    }

    /** 获取用户证书原文 */
    fun getUserCertData(ctx: Context, account: String, entName: String?, certName: String?,
                        usageType: UsageType): ByteArray? {
        return NativeEntrance.instance.df(ctx, account, entName, certName, usageType.code)
    }

    /** 解析并保存 P12 证书 */
    fun parseAndSaveP12(ctx: Context, account: String, entName: String?, certName: String?,
                        p12: String, password: String, random: String, timestamp: Long,
                        publicKey: String): Boolean {
        // The Long timestamp is forwarded without conversion, and password, random and publicKey
        // go through as given; only a native 0 yields true.
        return NativeEntrance.instance.bd(ctx, account, entName, certName, p12, password, random, timestamp, publicKey) == 0
    }

    /** 保存用户加密密钥对 */
    fun saveUserEncKeyPair(ctx: Context, account: String, entName: String?, certName: String?,
                           encSessionKey: String, symmAlgo: String, encPriKey: String,
                           encPubKey: String): Boolean {
        // The four key values are forwarded in the order session key, algorithm, private key,
        // public key, and the result is true only when native returns 0.
        return NativeEntrance.instance.af(ctx, account, entName, certName, encSessionKey, symmAlgo, encPriKey, encPubKey) == 0
    }

    /** 打包更新公钥（第一步） */
    fun packRenewPubKey1(ctx: Context, account: String, entName: String?, certName: String?): ByteArray? {
        // Takes only the identifiers; serverPublicKey, publicKeyR, signR and signRR for the second
        // step come from that method's caller, not from this return value.
        return NativeEntrance.instance.ci(ctx, account, entName, certName)
    }

    /** 打包更新公钥（第二步） */
    fun packRenewPubKey2(ctx: Context, account: String, entName: String?, certName: String?,
                         serverPublicKey: String, publicKeyR: String, signR: String, signRR: String,
                         subject: String): ByteArray? {
        // Five strings follow the identifiers in declared order, and none is checked for emptiness
        // before forwarding.
        return NativeEntrance.instance.cj(ctx, account, entName, certName, serverPublicKey, publicKeyR, signR, signRR, subject)
    }

    /** 打包同步公钥 */
    fun packSyncPubKey(ctx: Context, account: String, entName: String?, certName: String?,
                       sig: String): ByteArray? {
        return NativeEntrance.instance.ca(ctx, account, entName, certName, sig)
    }

    /** 打包同步公钥（协同） */
    fun packSyncPubKey2(ctx: Context, account: String, entName: String?, certName: String?,
                        publicKey: String, synergyR: String, subject: String): ByteArray? {
        // Forwards publicKey, synergyR and subject after the identifiers and passes a null return
        // back unchanged.
        return NativeEntrance.instance.cb(ctx, account, entName, certName, publicKey, synergyR, subject)
    }
}
