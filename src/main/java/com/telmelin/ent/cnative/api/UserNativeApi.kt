package com.telmelin.ent.cnative.api

import android.content.Context
import com.telmelin.ent.cnative.NativeEntrance
import com.telmelin.ent.cnative.constant.UsageType

/**
 * 用户
 */
object UserNativeApi {

    /**
     * 校验本地是否存在证书
     */
    @Synchronized fun checkCertExists(ctx: Context,
                                      account: String,
                                      entName: String,
                                      serverName: String,
                                      certName: String,
                                      usageType: UsageType) =
        NativeEntrance.u(ctx, account, entName, serverName, certName, usageType.code) == 0

    /**
     * 打包去服务器校验用户的信息
     */
    @Synchronized fun packCheckUserDataConsistency(ctx: Context,
                                                   account: String,
                                                   serverName: String) =
        NativeEntrance.ct(ctx, account, serverName)

    /**
     * 打包获取用户的预留信息
     */
    @Synchronized fun packGetUserAssociatedInfo(ctx: Context,
                                                account: String,
                                                serverName: String,
                                                fields: String) =
        NativeEntrance.dc(ctx, account, serverName, fields)

    /**
     * 打包获取用户配置
     */
    @Synchronized fun packGetUserConfig(ctx: Context,
                                        account: String,
                                        serverName: String) =
        NativeEntrance.bk(ctx, account, serverName)

    /**
     * 打包更新用户配置
     */
    @Synchronized fun packUpdateUserConfig(ctx: Context,
                                           account: String,
                                           serverName: String,
                                           key: String,
                                           value: String) =
        NativeEntrance.bl(ctx, account, serverName, key, value)

    /**
     * 打包批量更新用户配置
     */
    @Synchronized fun packBatchUpdateUserConfig(ctx: Context,
                                                account: String,
                                                serverName: String,
                                                configJson: String) =
        NativeEntrance.bm(ctx, account, serverName, configJson)

    /**
     * 打包删除用户的某些配置
     */
    @Synchronized fun packDeleteUserConfig(ctx: Context,
                                           account: String,
                                           serverName: String,
                                           key: String) =
        NativeEntrance.bn(ctx, account, serverName, key)

    /**
     * 打包修改用户的密码
     */
    @Synchronized fun packUpdateUserPin(ctx: Context,
                                        account: String,
                                        serverName: String,
                                        oldPin: String,
                                        newPin: String) =
        NativeEntrance.cv(ctx, account, serverName, oldPin, newPin)

    /**
     * 打包校验用户的密码
     */
    @Synchronized fun packVerifyUserPin(ctx: Context,
                                        account: String,
                                        serverName: String,
                                        pin: String) =
        NativeEntrance.cw(ctx, account, serverName, pin)

    /**
     * 打包用户初始化密码
     */
    @Synchronized fun packInitUserPin(ctx: Context,
                                      account: String,
                                      serverName: String,
                                      pin: String,
                                      identifyingCode: String,
                                      sig: String) =
        NativeEntrance.cz(ctx, account, serverName, pin, identifyingCode, sig)

    /**
     * 打包用户重置密码
     */
    @Synchronized fun packResetUserPin(ctx: Context,
                                       account: String,
                                       serverName: String,
                                       pin: String,
                                       identifyingCode: String) =
        NativeEntrance.da(ctx, account, serverName, pin, identifyingCode)

    /**
     * 打包上传用户的私钥
     */
    @Synchronized fun packUploadUserPriKey(ctx: Context,
                                           account: String,
                                           serverName: String) =
        NativeEntrance.dd(ctx, account, serverName)

    /**
     * 打包删除用户的私钥
     */
    @Synchronized fun packDeleteUserPriKey(ctx: Context,
                                           account: String,
                                           serverName: String) =
        NativeEntrance.de(ctx, account, serverName)
}
