/*
 * Names the sign and enc usages with codes 1 and 2, and unknown codes resolve to SIGN.
 */
package com.telmelin.ent.cnative.constant

enum class UsageType(val type: String, val code: Int) {
    SIGN("sign", 1),
    ENC("enc", 2);

    companion object {
        fun getUsageType(code: Int): UsageType {
            values().forEach {
                if (it.code == code)
                    return it
            }
            return SIGN
        }
    }
}
