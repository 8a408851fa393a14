package com.daldemex.ent.app.core.model

/**
 * The server's envelope of a paged query.
 */
class PageInfoResp<T> : BaseServerResp() {
    var totalCount: Int = 0
    var page: Int = 0
    var pageSize: Int = 0
    var data: List<T> = listOf()
}
