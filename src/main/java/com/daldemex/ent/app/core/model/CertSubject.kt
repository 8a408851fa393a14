/*
 * Plain holder of account and ID card values; timestamp defaults to creation time.
 */
package com.daldemex.ent.app.core.model

class CertSubject {
    var account: String = ""
    var timestamp = System.currentTimeMillis()
    var idcardNumber: String = ""
    var idcardName: String = ""
}
