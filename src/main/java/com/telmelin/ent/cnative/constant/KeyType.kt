/*
 * Pairs each key family with a lowercase name and a numeric code.
 */
package com.telmelin.ent.cnative.constant

enum class KeyType(val type: String, val code: Int) {
    RSA("rsa", 0),
    SM("sm", 1)
}
