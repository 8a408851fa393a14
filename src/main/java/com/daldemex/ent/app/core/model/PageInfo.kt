package com.daldemex.ent.app.core.model

/**
 * One page of a paged query, as handed to callers.
 */
class PageInfo<T> {
    var totalCount: Int = 0
    var page: Int = 0
    var pageSize: Int = 0
    var data: List<T> = listOf()
}
