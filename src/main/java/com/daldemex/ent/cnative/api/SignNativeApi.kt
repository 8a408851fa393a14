/*
 * Kotlin-side facade for signing and verifying: each method forwards its arguments unchanged to
 * the shared NativeEntrance.instance and returns what it gives back. The verify methods turn the
 * native integer status into a Boolean that is true only when the status is 0, while the sign and
 * pack methods pass a nullable String or ByteArray straight through. The synergy methods are
 * marked in their doc comments as step 1 and step 2 of one process, with the P7 pair kept separate
 * from the 不签源 pair.
 */
package com.daldemex.ent.cnative.api

import android.content.Context
import com.daldemex.ent.cnative.NativeEntrance

object SignNativeApi {
    /**
     * P1签名
     * @see verifyByP1
     */
    fun signByP1(ctx: Context, account: String, entName: String?, certName: String?, src: ByteArray): String? {
        return NativeEntrance.instance.signByP1(ctx, account, entName, certName, src)
    }

    /**
     * P1验签
     * @see signByP1
     */
    fun verifyByP1(ctx: Context, account: String, entName: String?, certName: String?, src: ByteArray, signedBase64: String): Boolean {
        // Any nonzero status becomes false, so a caller cannot tell different failure codes apart
        // at this level.
        return NativeEntrance.instance.verifyByP1(ctx, account, entName, certName, src, signedBase64) == 0
    }

    /**
     * P7签名
     * @see verifyByP7
     */
    fun signByP7(ctx: Context, account: String, entName: String?, certName: String?, src: ByteArray, attach: Boolean): String? {
        return NativeEntrance.instance.signByP7(ctx, account, entName, certName, src, attach)
    }

    /**
     * P7验签
     * @see signByP7
     */
    fun verifyByP7(ctx: Context, src: ByteArray?, signedBase64: String): Boolean {
        // Unlike verifyByP1, no account or certificate names are passed here, and src may be null;
        // both reach the native call exactly as given.
        return NativeEntrance.instance.verifyByP7(ctx, src, signedBase64) == 0
    }

    /**
     * 协同p7包装
     */
    fun packSynergyP7Sign(ctx: Context, account: String, entName: String?, certName: String?): ByteArray? {
        return NativeEntrance.instance.packSynergyP7Sign(ctx, account, entName, certName)
    }

    /**
     * 协同签名第2步
     */
    fun mergeSynergyP7Sign(ctx: Context, account: String, entName: String?, certName: String?, synergyT: String): String? {
        return NativeEntrance.instance.mergeSynergyP7Sign(ctx, account, entName, certName, synergyT)
    }



    /**
     * 协同签名第1步
     */
    fun packSynergyP7Sign2(ctx: Context, account: String, entName: String?, certName: String?, synergyR: String,
                           synergyRR: String, synergyId: String, src: ByteArray, attach: Boolean): ByteArray? {
        // This differs from packSynergySign2 only by the extra attach flag, which is forwarded
        // unchanged.
        return NativeEntrance.instance.packSynergyP7Sign2(ctx, account, entName, certName, synergyR, synergyRR, synergyId, src, attach)
    }


    /**
     * 协同签名第1步
     */
    fun packSynergySign(ctx: Context, account: String, entName: String?, certName: String?): ByteArray? {
        return NativeEntrance.instance.packSynergySign(ctx, account, entName, certName)
    }

    /**
     * 协同签名第2步(不签源)
     */
    fun mergeSynergySign(ctx: Context, account: String, entName: String?, certName: String?, synergyT: String): String? {
        return NativeEntrance.instance.mergeSynergySign(ctx, account, entName, certName, synergyT)
    }




    /**
     * 协同签名第1步(不签源)
     */
    fun packSynergySign2(ctx: Context, account: String, entName: String?, certName: String?, synergyR: String,
                         synergyRR: String, synergyId: String, src: ByteArray): ByteArray? {
        return NativeEntrance.instance.packSynergySign2(ctx, account, entName, certName, synergyR, synergyRR, synergyId, src)
    }




}
