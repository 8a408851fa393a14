/*
 * Plain holder of signT and publicKeyT strings, both starting empty.
 */
package com.daldemex.ent.app.core.model

class RenewPublicKeyResult {
    var signT: String = ""
    var publicKeyT: String = ""
}
