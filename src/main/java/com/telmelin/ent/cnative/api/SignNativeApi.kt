package com.telmelin.ent.cnative.api

import android.content.Context
import com.telmelin.ent.cnative.NativeEntrance

/**
 * 签名操作
 */
object SignNativeApi {
    /**
     * P1签名(Native)
     */
    @Synchronized fun signByP1(ctx: Context,
                               account: String,
                               entName: String,
                               serverName: String,
                               certName: String,
                               src: ByteArray) =
        NativeEntrance.bg(ctx, account, entName, serverName, certName, src)


    /**
     * P1验签(Native)
     */
    @Synchronized fun verifyByP1(ctx: Context,
                                 account: String,
                                 entName: String,
                                 serverName: String,
                                 certName: String,
                                 src: ByteArray,
                                 signedBase64: String) =
        NativeEntrance.bh(ctx, account, entName, serverName, certName, src, signedBase64) == 0

    /**
     * P7签名(Native)
     * @param attach 是否将原文附加到签名中
     */
    @Synchronized fun signByP7(ctx: Context,
                               account: String,
                               entName: String,
                               serverName: String,
                               certName: String,
                               src: ByteArray,
                               attach: Boolean) =
        NativeEntrance.be(ctx, account, entName, serverName, certName, src, attach)

    /**
     * P7验签(Native)
     */
    @Synchronized fun verifyByP7(ctx: Context,
                                 src: ByteArray?,
                                 signedBase64: String) =
        NativeEntrance.bf(ctx, src, signedBase64) == 0

    /**
     * 打包协同签名参数(Native)
     */
    @Synchronized fun packSynergySign(ctx: Context,
                                      account: String,
                                      entName: String,
                                      serverName: String,
                                      certName: String) =
        NativeEntrance.cc(ctx, account, entName, serverName, certName)

    /**
     * 打包协同签名参数(Native)
     */
    @Synchronized fun packSynergySign2(ctx: Context,
                                       account: String,
                                       entName: String,
                                       serverName: String,
                                       certName: String,
                                       synergyR: String,
                                       synergyRR: String,
                                       synergyId: String,
                                       src: ByteArray) =
        NativeEntrance.cd(ctx, account, entName, serverName, certName,
            synergyR, synergyRR, synergyId, src)

    /**
     * 协同签名合成
     */
    @Synchronized fun mergeSynergySign(ctx: Context,
                                       account: String,
                                       entName: String,
                                       serverName: String,
                                       certName: String,
                                       synergyT: String) =
        NativeEntrance.bo(ctx, account, entName, serverName, certName, synergyT)

    //------------------------------协同签名------------------------------

    /**
     * 打包P7协同签名参数
     */
    fun packSynergyP7Sign(ctx: Context,
                          account: String,
                          entName: String,
                          serverName: String,
                          certName: String) =
        NativeEntrance.dh(ctx, account, serverName, entName, certName)

    /**
     * 打包P7协同签名参数
     */
    fun packSynergyP7Sign2(ctx: Context,
                           account: String,
                           entName: String,
                           serverName: String,
                           certName: String,
                           synergyR: String,
                           synergyRR: String,
                           synergyId: String,
                           src: ByteArray,
                           attach: Boolean) =
        NativeEntrance.di(ctx, account, entName, serverName, certName,
            synergyR, synergyRR, synergyId, src, attach)

    /**
     * 合成P7协同签名
     */
    fun mergeSynergyP7Sign(ctx: Context,
                           account: String,
                           entName: String,
                           serverName: String,
                           certName: String,
                           synergyT: String) =
        NativeEntrance.dj(ctx, account, entName, serverName, certName, synergyT)
}
