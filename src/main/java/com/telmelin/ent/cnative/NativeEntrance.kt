package com.telmelin.ent.cnative

import android.content.Context

/**
 * JNI 入口，实现位于 libszca_native
 */
object NativeEntrance {

    /**
     * Runs once, on first access to NativeEntrance, so the library is loaded before any external
     * call can bind. If loading fails, that first access throws and later accesses fail with
     * NoClassDefFoundError.
     */
    init {
        // No "lib" prefix or ".so" suffix; System.loadLibrary maps the name to libszca_native.so
        // for the device ABI.
        System.loadLibrary("szca_native")
    }

    /**
     * account defaults to null, so native code gets a null jstring when it is omitted. The default
     * serves Kotlin callers only; Java callers pass all four arguments.
     */
    external fun cy(ctx: Context, serverName: String, phone: String, account: String? = null): ByteArray

    /**
     * 获取设备唯一标识
     */
    external fun dk(ctx: Context): ByteArray

    /**
     * Under JNI's default naming, each symbol comes from the package, object and method name, so
     * renaming a member or moving this object breaks the binding at call time.
     */
    external fun u(ctx: Context, account: String, entName: String, serverName: String, certName: String, certType: Int): Int

    /**
     * 校验证书是否有权限
     */
    external fun cm(ctx: Context, account: String, entName: String, serverName: String, certName: String, certType: Int): Int

    /**
     * 获取用户证书
     */
    external fun ai(ctx: Context, account: String, entName: String, serverName: String, certName: String, certType: Int): String

    /**
     * 生成P10证书
     */
    external fun dg(ctx: Context, account: String, serverName: String, filePath: String, phone: String?, email: String?, pin: String?, idCardName: String?, idCardNo: String?): ByteArray

    /**
     * 解析p7证书
     */
    external fun ag(ctx: Context, account: String, entName: String, serverName: String, certName: String, certType: Int): String

    /**
     * Native code must build a java.util.List here; Kotlin sees it only through the read-only List
     * interface.
     */
    external fun ah(ctx: Context, account: String, entName: String, serverName: String, certName: String): List<String>

    /**
     * configJson is passed as plain text; nothing on this side parses or validates it.
     */
    external fun bm(ctx: Context, account: String, serverName: String, configJson: String): ByteArray

    external fun bn(ctx: Context, account: String, serverName: String, key: String): ByteArray

    /**
     * 获取证书类型和主体信息
     */
    external fun co(ctx: Context, account: String, entName: String, serverName: String, certName: String, certType: Int): ByteArray

    /**
     * publicKey, signT and subject are all String, so a swapped pair compiles; their order must
     * match the native parameter list.
     */
    external fun cx(ctx: Context, account: String, entName: String, serverName: String, certName: String, publicKey: String, signT: String, subject: String): ByteArray

    /**
     * The Int result has no Kotlin-side mapping; any interpretation lives with the caller.
     */
    external fun bf(ctx: Context, src: ByteArray?, signedBase64: String): Int

    external fun w(ctx: Context, account: String, serverName: String, authCode: String, phone: String?, email: String?, pin: String?): ByteArray

    /**
     * Takes no account argument, unlike most members here.
     */
    external fun ba(ctx: Context, serverName: String): ByteArray

    external fun al(ctx: Context, account: String, serverName: String, content: String): ByteArray

    /**
     * PIN打包
     */
    external fun da(ctx: Context, account: String, serverName: String, pin: String, identifyingCode: String): ByteArray

    /**
     * PIN修改打包
     */
    external fun cv(ctx: Context, account: String, serverName: String, oldPin: String, newPin: String): ByteArray

    /**
     * sealData and mimeType are passed together and are not checked against each other on this
     * side.
     */
    external fun cq(ctx: Context, account: String, serverName: String, sealId: String, sealData: ByteArray, mimeType: String): ByteArray

    /**
     * 获取印章列表
     */
    external fun bk(ctx: Context, account: String, serverName: String): ByteArray

    /**
     * 获取印章
     */
    external fun bb(ctx: Context, account: String, serverName: String): ByteArray

    /**
     * 印章
     */
    external fun cr(ctx: Context, account: String, serverName: String, sealId: String): ByteArray

    /**
     * 印章
     */
    external fun cs(ctx: Context, account: String, serverName: String, sealId: String): ByteArray

    /**
     * 设置默认印章
     */
    external fun bc(ctx: Context, account: String, serverName: String, sealId: String): ByteArray

    /**
     * 签名并且打包
     */
    external fun be(ctx: Context, account: String, entName: String, serverName: String, certName: String, src: ByteArray, attach: Boolean): String

    /**
     * 获取最新授权日志
     */
    external fun av(ctx: Context, account: String, serverName: String): ByteArray

    /**
     * 签名并且打包
     */
    external fun bg(ctx: Context, account: String, entName: String, serverName: String, certName: String, src: ByteArray): String

    /**
     * 印章
     */
    external fun cp(ctx: Context, account: String, serverName: String, sealData: ByteArray, mimeType: String): ByteArray

    /**
     * 可代办企业列表
     */
    external fun dd(ctx: Context, account: String, serverName: String): ByteArray

    /**
     * 打包绑定手机号打包
     */
    external fun bj(ctx: Context, account: String, serverName: String, checkResult: String, phone: String?, email: String?, pin: String?): ByteArray

    /**
     * The order here is account, serverName, entName, certName, not the account, entName,
     * serverName order used by most members. All are String, so a mix-up compiles.
     */
    external fun dh(ctx: Context, account: String, serverName: String, entName: String, certName: String): ByteArray

    /**
     * 协同签名
     * @param ctx [Context]
     * @param account String
     * @param entName String
     * @param serverName String
     * @param certName String
     * @param synergyR String ? 协同签名算法R
     * @param synergyRR String ? 协同签名算法RR
     * @param synergyId String ? 交易流水号
     * @param src ByteArray 源文件
     * @return ByteArray 协同签名
     */
    external fun cd(ctx: Context, account: String, entName: String, serverName: String, certName: String, synergyR: String, synergyRR: String, synergyId: String, src: ByteArray): ByteArray

    /**
     * 协同签名
     * @param ctx [Context]
     * @param account String
     * @param entName String
     * @param serverName String
     * @param certName String
     * @param synergyR String ? 协同签名算法R
     * @param synergyRR String ? 协同签名算法RR
     * @param synergyId String ? 交易流水号
     * @param src ByteArray 源文件
     * @param attach Boolean
     * @return ByteArray 协同签名
     */
    external fun di(ctx: Context, account: String, entName: String, serverName: String, certName: String, synergyR: String, synergyRR: String, synergyId: String, src: ByteArray, attach: Boolean): ByteArray

    /**
     * 协同签名离线验签
     * @param ctx [Context]
     * @param account String
     * @param entName String
     * @param serverName String
     * @param certName String
     * @param synergyT String ? 协同签名中间值T
     * @return String 协同签名
     */
    external fun dj(ctx: Context, account: String, entName: String, serverName: String, certName: String, synergyT: String): String

    /**
     * 协同签名离线验签
     * @param ctx [Context]
     * @param account String
     * @param entName String
     * @param serverName String
     * @param certName String
     * @param synergyT String ? 协同签名中间值T
     * @return String 协同签名
     */
    external fun bo(ctx: Context, account: String, entName: String, serverName: String, certName: String, synergyT: String): String

    /**
     * 生成服务器协同签名公钥R和RR
     * @param ctx [Context]
     * @param account String ? 用户账号
     * @param entName String ? 用户企业
     * @param serverName String ? 服务器别名
     * @param certName String ? 证书别名
     * @param publicKey String ? CA协同签名公钥
     * @param synergyR String ? CA协同签名算法R
     * @param subject String ? 签名主体
     * @return
     */
    external fun cb(ctx: Context, account: String, entName: String, serverName: String, certName: String, publicKey: String, synergyR: String, subject: String): ByteArray

    /**
     * 激活证书
     * @param ctx Context
     * @param account String
     * @param entName String
     * @param serverName String
     * @param certName String
     * @param certBase64 String
     * @param certType Int
     */
    external fun ae(ctx: Context, account: String, entName: String, serverName: String, certName: String, certBase64: String, certType: Int): Int

    /**
     * 多会话激活
     * @param ctx Context
     * @param account String
     * @param entName String
     * @param serverName String
     * @param certName String
     * @param encSessionKey String PIN密文
     * @param symmAlgo String 随机值
     * @param encPriKey String 私钥密文
     * @param encPubKey String 公钥信息
     * @return Int 0:签发软证书 1:私有云 2:软证书可转移 3:私有云可转移
     */
    external fun af(ctx: Context, account: String, entName: String, serverName: String, certName: String, encSessionKey: String, symmAlgo: String, encPriKey: String, encPubKey: String): Int

    /**
     * 视频认证
     * @param ctx Context
     * @param account String
     * @param entName String
     * @param serverName String
     * @param certName String
     * @param certType Int
     * @param subject String
     * @param activateCode String
     * @param videoFilePath String
     * @param idCardName String
     * @param idCardNo String
     */
    external fun ac(ctx: Context, account: String, entName: String, serverName: String, certName: String, certType: Int, subject: String, activateCode: String?, videoFilePath: String?, idCardName: String?, idCardNo: String?): ByteArray

    /**
     * 协同签名
     * @param ctx [Context]
     * @param account String
     * @param entName String
     * @param serverName String
     * @param certName String
     * @param synergyT String ? 协同签名中间值T
     * @param sig String ? RSA签名
     * @param subject String ? 签名主体
     * @return ByteArray 协同签名
     */
    external fun cf(ctx: Context, account: String, entName: String, serverName: String, certName: String, synergyT: String, sig: String, subject: String): ByteArray

    /**
     * 协同签名
     * @param ctx [Context]
     * @param account String
     * @param entName String
     * @param serverName String
     * @param certName String
     * @param authId String 授权ID
     * @param actionType String 动作
     * @param authFp String 授权指纹
     * @param authType String 授权类型
     * @return ByteArray 协同签名
     */
    external fun cg(ctx: Context, account: String, entName: String, serverName: String, certName: String, authId: String, actionType: String, authFp: String, authType: String): ByteArray

    /**
     * 签名数据
     * @param ctx [Context]
     * @param account String
     * @param entName String
     * @param serverName String
     * @param certName String
     * @param sig String ? RSA待签名
     * @return ByteArray 协同签名
     */
    external fun ca(ctx: Context, account: String, entName: String, serverName: String, certName: String, sig: String): ByteArray

    /**
     * 生成服务器协同签名公钥T和签名Sig
     * @param ctx [Context]
     * @param account String ? 用户账号
     * @param entName String ? 用户企业
     * @param serverName String ? 服务器别名
     * @param certName String ? 证书别名
     * @param serverPublicKey String ? 服务器公钥
     * @param publicKeyR String ? 协同签名公钥R
     * @param signR String ? 协同签名算法R
     * @param signRR String ? 协同签名算法RR
     * @param subject String ? 签名主体
     * @return
     */
    external fun cj(ctx: Context, account: String, entName: String, serverName: String, certName: String, serverPublicKey: String, publicKeyR: String, signR: String, signRR: String, subject: String): ByteArray

    /**
     * 初始化本地api统一模块
     * @param ctx [Context]
     */
    external fun y(ctx: Context): ByteArray

    /**
     * 初始化本地配置信息
     * @param ctx [Context]
     */
    external fun zz(ctx: Context): Boolean

    /**
     * 校验授权码
     * @param ctx [Context]
     * @param license String ? 授权码
     * @return
     */
    external fun zzz(ctx: Context, license: String): Boolean

    /**
     * 设置SDK配置信息
     * @param ctx [Context]
     * @param key String ? 键
     * @param value String ? 值
     * @return
     */
    external fun ch(ctx: Context, key: String, value: String): Boolean

    /**
     * 解析P12证书
     * @param ctx [Context]
     * @param account String ? 用户账号
     * @param entName String ? 用户企业
     * @param serverName String ? 服务器别名
     * @param certName String ? 证书别名
     * @param p12 String ? P12证书
     * @param encPassword String ? P12证书密码
     * @param random String ? 加密随机值
     * @param timestamp Long ? 时间戳
     * @param publicKey String
     * @return
     */
    external fun bd(ctx: Context, account: String, entName: String, serverName: String, certName: String, p12: String, encPassword: String, random: String, timestamp: Long, publicKey: String): Int

    /**
     * All eleven arguments after ctx are String. The compiler cannot catch a swapped pair, so
     * named arguments at call sites are the only guard.
     */
    external fun cl(ctx: Context, account: String, entName: String, serverName: String, certName: String, publicKeyT: String, signT: String, subject: String, activateCode: String?, videoFilePath: String?, idCardName: String?, idCardNo: String?): ByteArray

    /**
     * 初始化sdk
     * @param ctx [Context]
     * @param data ByteArray
     */
    external fun o(ctx: Context, data: ByteArray, account: String?, serverName: String): Int

    external fun cc(ctx: Context, account: String, entName: String, serverName: String, certName: String): ByteArray

    /**
     * Takes no account and returns Boolean instead of a ByteArray.
     */
    external fun ce(ctx: Context, serverName: String, key: String): Boolean

    external fun df(ctx: Context, account: String, entName: String, serverName: String, certName: String, certType: Int): ByteArray

    /**
     * 获取用户信息
     * @param ctx [Context]
     * @param account String ? 用户账号
     * @param serverName String ? 服务器别名
     * @return String 用户信息
     */
    external fun z(ctx: Context, account: String, serverName: String): ByteArray

    /**
     * 设置应用系统内置配置信息
     * @param ctx [Context]
     * @param key String 配置KEY
     * @param value String 配置VALUE
     * @return ByteArray 配置control
     */
    external fun bl(ctx: Context, account: String, serverName: String, key: String, value: String): ByteArray

    /**
     * fields is one String, passed through unchanged.
     */
    external fun dc(ctx: Context, account: String, serverName: String, fields: String): ByteArray

    external fun de(ctx: Context, account: String, serverName: String): ByteArray

    /**
     * timestamp crosses as a jlong. Nothing here converts or checks it.
     */
    external fun by(ctx: Context, account: String, serverName: String, timestamp: Long): String

    external fun aa(ctx: Context, account: String, entName: String, serverName: String, certName: String, sig: String, authCode: String?): ByteArray

    /**
     * Same arguments as aa with subject appended.
     */
    external fun ab(ctx: Context, account: String, entName: String, serverName: String, certName: String, sig: String, authCode: String?, subject: String): ByteArray

    /**
     * subject is the only argument beyond account, entName, serverName and certName.
     */
    external fun ad(ctx: Context, account: String, entName: String, serverName: String, certName: String, subject: String): ByteArray

    /**
     * page and pageSize pass through as jint with no range check, so zero or negative values reach
     * native code.
     */
    external fun am(ctx: Context, account: String, serverName: String, page: Int, pageSize: Int): ByteArray

    /**
     * timeDelta is forwarded as is, with no unit conversion on this side.
     */
    external fun an(ctx: Context, account: String, serverName: String, sysCode: String, timeDelta: Int): ByteArray

    external fun ao(ctx: Context, account: String, serverName: String): ByteArray

    external fun ap(ctx: Context, account: String, serverName: String): ByteArray

    /**
     * As with am, page and pageSize reach native code unchecked.
     */
    external fun aq(ctx: Context, account: String, serverName: String, page: Int, pageSize: Int): ByteArray

    /**
     * 获取授权数据
     */
    external fun ar(ctx: Context, account: String, serverName: String): ByteArray

    /**
     * 根据授权ID获取授权数据
     */
    external fun at(ctx: Context, account: String, serverName: String, authId: String): ByteArray

    /**
     * 处理授权数据
     */
    external fun au(ctx: Context, account: String, entName: String, serverName: String, certName: String, authId: String, signData: String, actionType: String, authType: String, signMethod: String, needUnpack: Boolean): ByteArray

    /**
     * 获取授权日志
     */
    external fun aw(ctx: Context, account: String, serverName: String, type: String, page: Int, pageSize: Int, sysCode: String?): ByteArray

    /**
     * Takes no account; photo and photoType travel together.
     */
    external fun ax(ctx: Context, serverName: String, photo: ByteArray, photoType: String): ByteArray

    /**
     * idCardNo comes before idCardName here, the reverse of dg, ac and cl. Both are String, so
     * copying a call from those compiles with the values swapped.
     */
    external fun ay(ctx: Context, account: String, serverName: String, idCardNo: String?, idCardName: String?): ByteArray

    /**
     * Same parameter list as ab, so calling the wrong one of the two compiles without complaint.
     */
    external fun az(ctx: Context, account: String, entName: String, serverName: String, certName: String, sig: String, authCode: String?, subject: String): ByteArray

    /**
     * Takes the same src and signedBase64 as bf, plus account, entName, serverName and certName,
     * and also returns a plain Int.
     */
    external fun bh(ctx: Context, account: String, entName: String, serverName: String, certName: String, src: ByteArray, signedBase64: String): Int

    external fun ci(ctx: Context, account: String, entName: String, serverName: String, certName: String): ByteArray

    external fun ct(ctx: Context, account: String, serverName: String): ByteArray

    /**
     * Matches ab's arguments with synergyT inserted before sig.
     */
    external fun cu(ctx: Context, account: String, entName: String, serverName: String, certName: String, synergyT: String, sig: String, authCode: String?, subject: String): ByteArray

    external fun cw(ctx: Context, account: String, serverName: String, pin: String): ByteArray

    /**
     * Extends cw's pin with identifyingCode and sig. The first four arguments after ctx match da.
     */
    external fun cz(ctx: Context, account: String, serverName: String, pin: String, identifyingCode: String, sig: String): ByteArray
}
