/*
 * A seal record holding an id, an account, an active flag and image bytes, JPG by default.
 */
package com.daldemex.ent.app.core.model

import com.telmelin.ent.cnative.constant.MimeType

class Seal {
    var sealId: String = ""
    var account: String = ""
    var activated = false
    var mimeType = MimeType.JPG
    var data = ByteArray(0)
}
