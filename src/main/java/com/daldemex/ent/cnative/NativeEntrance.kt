/*
 * Declares the Kotlin side of a JNI bridge as one object: the native library loads the first time
 * the object is used, and every member is an external function that passes straight into native
 * code with no Kotlin logic in between. Each method takes an Android Context first. Many also take
 * an account string plus optional entity and certificate names, so callers carry the same identity
 * values through many calls. Results come back as nullable byte arrays, Int codes, strings or
 * booleans, and the Kotlin declarations say nothing about how those bytes are laid out. The
 * objects in the api package wrap some of these members under readable names.
 */
package com.daldemex.ent.cnative

import android.content.Context

/**
 * so调用入口，单例模式，全局一个实例
 */
object NativeEntrance {

    /**
     * Kotlin runs this block once, when the object is first accessed, so the library is loaded
     * before any external function can run. If loading fails, System.loadLibrary throws
     * UnsatisfiedLinkError and object initialization fails: the first access throws, and later
     * accesses fail with NoClassDefFoundError instead of returning an error value.
     */
    init {
        // The name is given without the lib prefix or the .so extension; the runtime maps it to
        // the platform file name and searches the app's native library directories.
        System.loadLibrary("szca_native")
    }

    /**
     * Parameters typed with ? may be passed as null and reach native code as null references. A
     * null ByteArray? result is the only failure signal this signature offers, so every caller
     * must check for it.
     */
    external fun aa(ctx: Context, account: String, entName: String?, certName: String?, sig: String, authCode: String?): ByteArray?

    external fun ab(ctx: Context, account: String, entName: String?, certName: String?, sig: String, authCode: String?, subject: String): ByteArray?

    external fun ac(ctx: Context, account: String, entName: String?, certName: String?, certType: Int, subject: String): ByteArray?

    external fun ad(ctx: Context, account: String, ent_name: String?, certName: String?, subject: String): ByteArray?

    external fun ae(ctx: Context, account: String, ent_name: String?, certName: String?, certBase64: String, certType: Int): Int

    /**
     * Returns an Int rather than bytes, and the Kotlin side gives those values no meaning. Callers
     * have to read them by the native contract, as the comment on u does for its own result.
     */
    external fun af(ctx: Context, account: String, entName: String?, certName: String?, encSessionKey: String, symmAlgo: String, encPriKey: String, encPubKey: String): Int

    /**
     * 印章数量
     */
    external fun ag(ctx: Context, account: String, ent_name: String?, certName: String?, certType: Int): String?

    /**
     * 获取印章列表
     */
    external fun ah(ctx: Context, account: String, ent_name: String?, certName: String?): List<String>

    /**
     * Declared as a non-null String, as ah, dk and the api wrapper over dk are declared non-null
     * too. Kotlin trusts that type at call sites without checking it, so a null from native code
     * would not fail here but later, at the first place the value is used.
     */
    external fun ai(ctx: Context, account: String, ent_name: String?, certName: String?, certType: Int): String

    external fun al(ctx: Context, account: String, content: String): ByteArray?

    external fun am(ctx: Context, account: String, page: Int, pageSize: Int): ByteArray?

    external fun an(ctx: Context, account: String, sysCode: String, timeDelta: Int): ByteArray?

    external fun ao(ctx: Context, account: String): ByteArray?

    external fun ap(ctx: Context, account: String): ByteArray?

    external fun aq(ctx: Context, account: String, page: Int, pageSize: Int): ByteArray?

    external fun ar(ctx: Context, account: String): ByteArray?

    external fun at(ctx: Context, account: String, authId: String): ByteArray?

    external fun au(ctx: Context, account: String, entName: String?, certName: String?,
                    authId: String, signData: String, actionType: String, authType: String,
                    signMethod: String, needUnpack: Boolean): ByteArray?

    external fun av(ctx: Context, account: String): ByteArray?

    external fun aw(ctx: Context, account: String, page: Int, pageSize: Int, sysCode: String?): ByteArray?

    external fun ax(ctx: Context, photo: ByteArray, photoType: String): ByteArray?

    /**
     * 未绑定属性证书的情况,发送身份信息给服务器
     * @param account      用户账号(业务系统如果有自己的账号体系，此参数为预留参数)
     * @param idCardNo     身份证号
     * @param idCardName   姓名
     */
    external fun ay(ctx: Context, account: String, idCardNo: String?, idCardName: String?): ByteArray?

    external fun az(ctx: Context, account: String, entName: String?, certName: String?, sig: String, authCode: String?, subject: String): ByteArray?

    external fun ba(ctx: Context): ByteArray?

    external fun bb(ctx: Context, account: String): ByteArray?

    external fun bc(ctx: Context, account: String, sealId: String): ByteArray?

    external fun bd(ctx: Context, account: String, entName: String?, certName: String?,
                    p12: String, encPassword: String, random: String, timestamp: Long, publicKey: String): Int

    /**
     * src is handed over as raw bytes and attach as a plain flag, both unchanged; the result is a
     * nullable string, while bf and bh, which also take signedBase64, return Int.
     */
    external fun be(ctx: Context, account: String, entName: String?, certName: String?,
                    src: ByteArray, attach: Boolean): String?

    external fun bf(ctx: Context, src: ByteArray?, signedBase64: String): Int

    /**
     * Takes the same identity and src parameters as be but without the attach flag, and likewise
     * returns a nullable string.
     */
    external fun bg(ctx: Context, account: String, entName: String?, certName: String?,
                    src: ByteArray): String?

    external fun bh(ctx: Context, account: String, entName: String?, certName: String?,
                    src: ByteArray, signedBase64: String): Int

    /**
     * phone, email and pin are each nullable and passed through as given, so native code receives
     * whichever of them the caller supplies.
     */
    external fun bj(ctx: Context, account: String, checkResult: String, phone: String?,
                    email: String?, pin: String?): ByteArray?

    external fun bk(ctx: Context, account: String): ByteArray?

    external fun bl(ctx: Context, account: String, key: String, value: String): ByteArray?

    external fun bm(ctx: Context, account: String, configJson: String): ByteArray?

    external fun bn(ctx: Context, account: String, key: String): ByteArray?

    external fun bo(ctx: Context, account: String, entName: String?, certName: String?, synergyT: String): String?

    external fun by(ctx: Context, account: String, timestamp: Long): String?

    external fun ca(ctx: Context, account: String, ent_name: String?, certName: String?, sig: String): ByteArray?

    external fun cb(ctx: Context, account: String, ent_name: String?, certName: String?,
                    publicKey: String, synergyR: String, subject: String): ByteArray?

    external fun cc(ctx: Context, account: String, ent_name: String?, certName: String?): ByteArray?

    external fun cd(ctx: Context, account: String, entName: String?, certName: String?,
                    synergyR: String, synergyRR: String, synergyId: String, src: ByteArray): ByteArray?

    external fun ce(ctx: Context, key: String): Boolean

    /**
     * Differs from cu only in that account is nullable here; both take the same parameters in the
     * same order, so swapping one call for the other changes only whether a null account
     * type-checks.
     */
    external fun cf(ctx: Context, account: String?, entName: String?, certName: String?,
                    synergyT: String, sig: String, authCode: String?, subject: String): ByteArray?

    external fun cg(ctx: Context, account: String, entName: String?, certName: String?,
                    authId: String, actionType: String, authFp: String, authType: String): ByteArray?

    external fun ch(ctx: Context, key: String, value: String): Boolean

    /**
     * Takes only the identity values, the same parameter list as cc and dh, and ah, which returns
     * a List instead of bytes.
     */
    external fun ci(ctx: Context, account: String, entName: String?, certName: String?): ByteArray?

    external fun cj(ctx: Context, account: String, entName: String?, certName: String?,
                    serverPublicKey: String, publicKeyR: String, signR: String, signRR: String,
                    subject: String): ByteArray?

    external fun cl(ctx: Context, account: String, entName: String?, certName: String?,
                    publicKeyT: String, signT: String, subject: String): ByteArray?

    external fun cm(ctx: Context, account: String, entName: String?, certName: String?,
                    certType: Int): Int

    /**
     * Shares its exact parameter list with cm, df and u, so at the Kotlin level only the name and
     * return type tell them apart: Int for cm and u, ByteArray? for co and df.
     */
    external fun co(ctx: Context, account: String, entName: String?, certName: String?,
                    certType: Int): ByteArray?

    external fun cp(ctx: Context, account: String, sealData: ByteArray, mimeType: String): ByteArray?

    external fun cq(ctx: Context, account: String, sealId: String, sealData: ByteArray, mimeType: String): ByteArray?

    external fun cr(ctx: Context, account: String, sealId: String): ByteArray?

    external fun cs(ctx: Context, account: String, sealId: String): ByteArray?

    external fun ct(ctx: Context, account: String): ByteArray?

    external fun cu(ctx: Context, account: String, entName: String?, certName: String?,
                    synergyT: String, sig: String, authCode: String?, subject: String): ByteArray?

    external fun cv(ctx: Context, account: String, oldPin: String, newPin: String): ByteArray?

    external fun cw(ctx: Context, account: String, pin: String): ByteArray?

    external fun cx(ctx: Context, account: String, entName: String?, certName: String?,
                    publicKey: String, signT: String, subject: String): ByteArray?

    external fun cy(ctx: Context, phone: String, account: String? = null): ByteArray?

    external fun cz(ctx: Context, account: String, pin: String, identifyingCode: String, sig: String): ByteArray?

    external fun da(ctx: Context, account: String, pin: String, identifyingCode: String): ByteArray?

    external fun dc(ctx: Context, account: String, fields: String): ByteArray?

    external fun dd(ctx: Context, account: String): ByteArray?

    external fun de(ctx: Context, account: String): ByteArray?

    external fun df(ctx: Context, account: String, entName: String?, certName: String?, certType: Int): ByteArray?

    external fun dg(ctx: Context, account: String, filePath: String, phone: String?, email: String?,
                    pin: String?, idCardName: String?, idCardNo: String?): ByteArray?

    external fun dh(ctx: Context, account: String, ent_name: String?, certName: String?): ByteArray?

    external fun di(ctx: Context, account: String, entName: String?, certName: String?, synergyR: String, synergyRR: String,
                    synergyId: String, src: ByteArray, attach: Boolean): ByteArray?

    external fun dj(ctx: Context, account: String, entName: String?, certName: String?,
                    synergyT: String): String?

    external fun dk(ctx: Context): ByteArray

    /**
     * data must be non-null but account may be null, so the signature lets callers invoke this
     * before any account value exists.
     */
    external fun o(ctx: Context, data: ByteArray, account: String?): Int

    /**
     * 软证书，删除
     * @param ctx android.content.Context
     * @param account   用户账号(业务系统如果有自己的账号体系，此参数为预留参数)
     * @param entName  单位名称
     * @param certName 常用名称
     * @param certType   证书类型
     * @return 0，成功，-1，失败
     */
    external fun u(ctx: Context, account: String, entName: String?, certName: String?, certType: Int): Int

    /**
     * authCode is required here, whereas aa, ab, az and others accept a null authCode.
     */
    external fun w(ctx: Context, account: String, authCode: String, phone: String?, email: String?, pin: String?): ByteArray?

    external fun y(ctx: Context): ByteArray?

    /**
     * 属性证书列表信息
     *  @param account    用户账号(业务系统如果有自己的账号体系，此参数为预留参数)
     */
    external fun z(ctx: Context, account: String): ByteArray?

    external fun zz(ctx: Context): Boolean

    /**
     * Returns a plain Boolean. AppNativeApi exposes this member, zz, ch and dk under readable
     * names without adding checks of its own.
     */
    external fun zzz(ctx: Context, license: String): Boolean
}
