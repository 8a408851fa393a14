/*
 * Extends BaseServerResp with a list of SealInfo that starts empty.
 */
package com.daldemex.ent.app.core.model

class GetSealListResp: BaseServerResp() {
    var data: List<SealInfo> = listOf()
}
