/*
 * Signs and verifies data with an account's certificate on a named server. Synergy signing is a
 * two-round exchange: natively pack step 1, post it to doSign, read synergyR, synergyRR and
 * synergyId, pack step 2 with the source data, post it to doSign2, then natively merge synergyT
 * into the final signature string. The file-level lock serializes whole exchanges across all
 * instances. p1Sign and p7Sign sign locally and reject synergy certs, while the synergy methods
 * accept only synergy certs.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import com.daldemex.ent.app.core.model.CoreErrorCode
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.SynSignStep1Resp
import com.daldemex.ent.app.core.model.SynSignStep2Resp
import com.fasterxml.jackson.core.type.TypeReference
import com.telmelin.ent.cnative.api.SignNativeApi
import com.telmelin.ent.cnative.constant.UsageType

// 协同签名的全局锁，保证多步交互不被并发打断
private val lock4SynergySign = Object()

internal class SignService(context: Context) : CoreService(context) {

    companion object {
        const val SERVICE_NAME = "sign_service"
    }

    // Resolved lazily through the delegate; used only for certificate usage and existence checks.
    private val certService: CertService by CoreServiceDelegate(CertService::class)

    /**
     * 协同签名
     */
    @Throws(CoreException::class)
    internal fun synergySign(
        url: String,
        account: String,
        serverName: String,
        src: ByteArray
    ): String {
        // Checked before the lock is taken, so a wrong certificate fails without waiting behind
        // other signings.
        if (!certService.isSynergyCert(account, serverName)) throw CoreException(
            CoreErrorCode.WRONG_CERT_USAGE,
            "错误的证书用途"
        )
        // The lock is held across both network round trips, so a slow server delays every other
        // synergy signing. The value of the block is the merged signature.
        return synchronized(lock4SynergySign) {
            val step1Req = callNative4Pack("synergySign1") {
                SignNativeApi.packSynergySign(appContext, account, "", serverName, "")
            }
            val step1Resp = post(url, "v2/szca/synergy/doSign", step1Req)
            // Unlike ServerService calls, this passes the account to parseServerResp as well.
            val step1Body = parseServerResp(
                serverName,
                step1Resp,
                object : TypeReference<SynSignStep1Resp>() {},
                account
            )
            // The source data enters only here; step 1 sends nothing derived from src.
            val step2Req = callNative4Pack("synergySign2") {
                SignNativeApi.packSynergySign2(
                    appContext,
                    account,
                    "",
                    serverName,
                    "",
                    step1Body.synergyR,
                    step1Body.synergyRR,
                    step1Body.synergyId,
                    src
                )
            }
            val step2Resp = post(url, "v2/szca/synergy/doSign2", step2Req)
            val step2Body = parseServerResp(
                serverName,
                step2Resp,
                object : TypeReference<SynSignStep2Resp>() {},
                account
            )
            // The merge result becomes the return value of synchronized and so of the method.
            callNative4Result("mergeSynergySign") {
                SignNativeApi.mergeSynergySign(
                    appContext,
                    account,
                    "",
                    serverName,
                    "",
                    step2Body.synergyT
                )
            }
        }
    }

    /**
     * 协同p7签名
     */
    @Throws(CoreException::class)
    internal fun synergyP7Sign(
        url: String,
        account: String,
        serverName: String,
        src: ByteArray,
        attach: Boolean
    ): String {
        if (!certService.isSynergyCert(account, serverName)) throw CoreException(
            CoreErrorCode.WRONG_CERT_USAGE,
            "错误的证书用途"
        )
        // Uses the same lock as synergySign, so plain and P7 synergy signings also exclude each
        // other.
        return synchronized(lock4SynergySign) {
            val step1Req = callNative4Pack("synergyP7Sign") {
                SignNativeApi.packSynergyP7Sign(appContext, account, "", serverName, "")
            }
            // Same doSign endpoint as synergySign; the two flows differ only in their native
            // packing calls.
            val step1Resp = post(url, "v2/szca/synergy/doSign", step1Req)
            val step1Body = parseServerResp(
                serverName,
                step1Resp,
                object : TypeReference<SynSignStep1Resp>() {},
                account
            )
            // attach is passed only at step 2, together with src.
            val step2Req = callNative4Pack("synergyP7Sign2") {
                SignNativeApi.packSynergyP7Sign2(
                    appContext,
                    account,
                    "",
                    serverName,
                    "",
                    step1Body.synergyR,
                    step1Body.synergyRR,
                    step1Body.synergyId,
                    src,
                    attach
                )
            }
            val step2Resp = post(url, "v2/szca/synergy/doSign2", step2Req)
            val step2Body = parseServerResp(
                serverName,
                step2Resp,
                object : TypeReference<SynSignStep2Resp>() {},
                account
            )
            callNative4Result("mergeSynergyP7Sign") {
                SignNativeApi.mergeSynergyP7Sign(
                    appContext,
                    account,
                    "",
                    serverName,
                    "",
                    step2Body.synergyT
                )
            }
        }
    }

    /**
     * p1签名
     */
    @Throws(CoreException::class)
    internal fun p1Sign(
        account: String, serverName: String, src: ByteArray
    ): String {
        // This is the inverse of the synergy check, so synergy certs cannot sign locally.
        if (certService.isSynergyCert(account, serverName)) throw CoreException(
            CoreErrorCode.WRONG_CERT_USAGE,
            "错误的证书用途"
        )
        return callNative4Result("p1Sign") {
            SignNativeApi.signByP1(appContext, account, "", serverName, "", src)
        }
    }

    /**
     * p7签名
     */
    @Throws(CoreException::class)
    internal fun p7Sign(
        account: String, serverName: String, src: ByteArray, attach: Boolean
    ): String {
        if (certService.isSynergyCert(account, serverName)) throw CoreException(
            CoreErrorCode.WRONG_CERT_USAGE,
            "错误的证书用途"
        )
        return callNative4Result("p7Sign") {
            SignNativeApi.signByP7(appContext, account, "", serverName, "", src, attach)
        }
    }

    /**
     * p1验签
     */
    @Throws(CoreException::class)
    internal fun verifyP1(
        account: String, serverName: String, src: ByteArray, signedB64: String
    ): Boolean {
        // Only requires that a SIGN-usage cert exists; synergy certs are not rejected here.
        if (!certService.certExists(account, serverName, UsageType.SIGN)) throw CoreException(
            CoreErrorCode.USER_CERT_NOT_FOUND,
            "用户证书不存在"
        )
        return callNative {
            SignNativeApi.verifyByP1(
                appContext, account, "", serverName, "", src, signedB64
            )
        }
    }

    /**
     * p7验签，原文包含在签名中
     */
    @Throws(CoreException::class)
    internal fun verifyP7Attach(signedB64: String): Boolean = callNative {
        // A null source tells the native verifier that the original data is carried inside the
        // signature.
        SignNativeApi.verifyByP7(appContext, null, signedB64)
    }

    /**
     * p7验签，原文单独传入
     */
    @Throws(CoreException::class)
    internal fun verifyP7Detach(
        src: ByteArray, signedB64: String
    ): Boolean = callNative { SignNativeApi.verifyByP7(appContext, src, signedB64) }

}
