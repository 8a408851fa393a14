/*
 * Extends BaseServerResp with a single path string, empty by default.
 */
package com.daldemex.ent.app.core.model

class UploadFileResp : BaseServerResp() {
    var path: String = ""
}
