/*
 * Key algorithm families with lowercase names and codes, but no lookup helpers.
 */
package com.daldemex.ent.cnative.constant

enum class KeyType(val type: String, val code: Int) {
    RSA("rsa", 0),
    SM("sm", 1);
}
