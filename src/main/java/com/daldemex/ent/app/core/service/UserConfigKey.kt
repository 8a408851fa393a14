/*
 * String keys for per-user settings. The three auto-auth keys share their names with
 * UserConfigDefaultValue's constants, which hold their default values.
 */
package com.daldemex.ent.app.core.service

/** 用户配置键 */
internal object UserConfigKey {

    /**
     * The stored key name differs from the constant's name.
     */
    const val USER_PSW_HASH = "signPass"

    const val ACTIVATED_SEAL_ID = "activated_seal_id"

    /** 是否使用双证 */
    const val USE_DOUBLE_CERT = "use_double_cert"

    /** 是否使用协同证书 */
    const val USE_SYNERGY_CERT = "use_synergy_cert"

    /** 哈希算法 */
    const val HASH_ALGO = "hash_algo"

    /** 证书算法 */
    const val CERT_ALGO = "cert_algo"

    /** 自动认证开始时间 */
    const val AUTO_AUTH_START_TIME = "SZCA_AUTO_AUTH_START_TIME"

    /** 自动认证结束时间 */
    const val AUTO_AUTH_END_TIME = "SZCA_AUTO_AUTH_END_TIME"

    /** 自动认证状态 */
    const val AUTO_AUTH_STATUS = "SZCA_AUTO_AUTH_STATUS"
}
