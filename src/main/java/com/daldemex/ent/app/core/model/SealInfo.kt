package com.daldemex.ent.app.core.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An entry of the user's seal list: its code (the seal id) and whether it is the default one.
 */
class SealInfo {
    var code: String = ""

    @JsonProperty("isDefault")
    var isDefault: Boolean = false
}
