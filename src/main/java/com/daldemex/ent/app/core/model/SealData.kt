/*
 * Seal image bytes with their MIME type, which start out as an empty JPG.
 */
package com.daldemex.ent.app.core.model

import com.telmelin.ent.cnative.constant.MimeType

class SealData {
    var mimeType = MimeType.JPG
    var data = ByteArray(0)
}
