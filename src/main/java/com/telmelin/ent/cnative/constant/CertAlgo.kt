/*
 * Maps certificate algorithm names and codes to enum constants, and both lookups fall back to SM.
 */
package com.telmelin.ent.cnative.constant

enum class CertAlgo(val algo: String, val code: Int) {
    RSA("RSA", 0),
    SM("SM2", 1);

    companion object {
        fun getCertAlgo(code: Int): CertAlgo {
            CertAlgo.values().forEach {
                if (it.code == code)
                    return it
            }
            return SM
        }

        /**
         * The match is exact and case-sensitive, so "rsa" returns SM.
         */
        fun getCertAlgo(algo: String): CertAlgo {
            CertAlgo.values().forEach {
                if (it.algo == algo)
                    return it
            }
            return SM
        }
    }
}
