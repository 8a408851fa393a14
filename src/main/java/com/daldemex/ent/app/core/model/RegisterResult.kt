/*
 * Plain holder pairing an account string with a token string.
 */
package com.daldemex.ent.app.core.model

class RegisterResult {
    var account: String = ""
    var token: String = ""
}
