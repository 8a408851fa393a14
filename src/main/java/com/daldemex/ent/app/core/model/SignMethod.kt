/*
 * Maps the lowercase strings "p1", "p7a" and "p7d" to sign-method constants.
 */
package com.daldemex.ent.app.core.model

enum class SignMethod(val method: String) {
    P1("p1"),
    P7A("p7a"),
    P7D("p7d");

    companion object {
        fun getSignMethod(method: String): SignMethod {
            SignMethod.values().forEach {
                if (it.method == method) return it
            }
            // The match is exact and case-sensitive, so any other input, such as "P7A", falls back
            // to P1.
            return P1
        }
    }
}
