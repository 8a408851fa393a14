/*
 * Fallback values for app configuration entries; each name matches a key constant in AppConfigKey,
 * and every boolean switch defaults to off.
 */
package com.daldemex.ent.app.core.service

/**
 *  应用配置项默认值
 */
object AppConfigDefaultValue {
    const val SERVER_AUTO_AUTH_STATUS: Boolean = false
    const val AUTHORIZE_OTHERS: Boolean = false
    const val USE_DOUBLE_CERT: Boolean = false
    const val CERT_RENEW_VERSION: Boolean = false
    const val CERT_RANK_ENABLED: Boolean = false
    const val ENCRYPTION_ENABLED: Boolean = false
    const val RENEW_CERT_CD_DAYS = 45

    const val ASYM_ALGO = "sm2"
    const val ASYM_KEY_SIZE = 256

    const val SYM_ALGO = "sm4"
    const val SYM_KEY_SIZE = 128

    /**
     * Default hashing is sm3, unlike the sha1 default in UserCertValidityConfig.
     */
    const val HASH_ALGO: String = "sm3"
    const val HASH_COUNT: Int = 3
}
