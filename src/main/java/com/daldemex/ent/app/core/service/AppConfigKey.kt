/*
 * Key strings for app configuration entries, grouped by the existing comments into client,
 * dual-cert, key-version, SM-algorithm and common settings. Some keys have a fallback of the same
 * name in AppConfigDefaultValue.
 */
package com.daldemex.ent.app.core.service

/**
 *  用户配置参数key
 */
object AppConfigKey {
    // 用户端配置相关配置
    const val REGISTER_METHOD = "register_method"
    /**
     * REGISTER_METHOD, TIMESTAMP_DIFF, AUTH_TIME, AUTH_CODE_RECEIVER and SYNC_SIGN_PASS have no
     * counterpart in AppConfigDefaultValue.
     */
    const val TIMESTAMP_DIFF = "timestamp_diff"
    const val AUTH_TIME = "auth_time"
    const val AUTH_CODE_RECEIVER = "auth_code_receiver"
    /**
     * The stored key string is "aync_sign_pass", which does not spell out the constant name.
     */
    const val SYNC_SIGN_PASS = "aync_sign_pass"
    const val AUTHORIZE_OTHERS = "authorize_others"
    const val RENEW_CERT_CD_DAYS = "renew_cert_cd_days"
    const val HASH_ALGO = "hash_algo"
    const val HASH_COUNT = "hash_count"

    //双证书相关配置
    const val USE_DOUBLE_CERT = "use_double_cert"
    /**
     * Unlike the other keys, this value mixes cases: "prdCode".
     */
    const val AUTH_PROTOCOL_PRDCODE = "auth_protocol_prdCode"
    const val KEY_MODE = "key_mode"

    //密钥版本相关配置
    const val CERT_RENEW_VERSION = "cert_renew_version"
    const val CERT_RANK_ENABLED: String = "cert_rank_enabled"
    /**
     * CERT_RANK_LEVEL, KEY_MODE, AUTH_PROTOCOL_PRDCODE and SUBJECT_TEMPLATE have no default in
     * AppConfigDefaultValue.
     */
    const val CERT_RANK_LEVEL: String = "cert_rank_level"

    //国密相关配置
    const val ASYM_ALGO = "asym_algo"
    const val ASYM_KEY_SIZE = "asym_key_size"
    const val SYM_ALGO = "sym_algo"
    const val SYM_KEY_SIZE = "sym_key_size"

    //公共
    const val ENCRYPTION_ENABLED: String = "encryption_enabled"

    const val SUBJECT_TEMPLATE: String = "subject_template"

    const val SERVER_AUTO_AUTH_STATUS: String = "server_auto_auth_status"
}
