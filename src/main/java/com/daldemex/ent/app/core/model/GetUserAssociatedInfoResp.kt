/*
 * Extends BaseServerResp with one UserAssociatedInfo, built by its no-argument constructor by
 * default.
 */
package com.daldemex.ent.app.core.model

class GetUserAssociatedInfoResp : BaseServerResp() {
    var data: UserAssociatedInfo = UserAssociatedInfo()
}
