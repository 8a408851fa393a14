/*
 * Maps certificate algorithm names and numeric codes to enum values, falling back to SM when
 * nothing matches.
 */
package com.daldemex.ent.cnative.constant

enum class CertAlgo(val algo: String, val code: Int) {
    RSA("RSA", 0),
    SM("SM2", 1);

    companion object {
        fun getCertAlgo(code: Int): CertAlgo {
            for (algo in values()) {
                if (algo.code == code) {
                    return algo
                }
            }
            return SM
        }

        fun getCertAlgo(algo: String): CertAlgo {
            for (a in values()) {
                // The match is exact and case-sensitive, so "rsa" misses RSA and falls through to
                // SM.
                if (a.algo ==algo) {
                    return a
                }
            }
            return SM
        }
    }

}
