package com.daldemex.ent.app.core.model

import com.fasterxml.jackson.annotation.JsonProperty

class UploadSealDataResp : BaseServerResp() {
    /**
     * The code of the uploaded seal, and whether the server made it the default one.
     */
    var code: String = ""

    @JsonProperty("isDefault")
    var isDefault: Boolean = false
}
