/*
 * Certificate usage kinds with codes 1 and 2, matching CertType's SIGN and ENC values.
 */
package com.daldemex.ent.cnative.constant

enum class UsageType(val type: String, val code: Int) {
    //签名证书
    SIGN("sign", 1),

    //加密证书
    ENC("enc", 2);

    companion object {
        fun getUsageType(code: Int): UsageType {
            for (usageType in values()) {
                if (usageType.code == code) {
                    return usageType
                }
            }
            // Any unknown code falls back to SIGN.
            return SIGN
        }
    }
}
