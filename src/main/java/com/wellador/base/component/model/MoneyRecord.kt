/*
 * Holds a page of entries, paging counters and an amount total; pageData is nullable.
 */
package com.wellador.base.component.model

data class MoneyRecord(
        var total: Int,
        var pageCount: Int,
        var start: Int,
        var pageData: List<PageDataEntity>?,
        var pageSize: Int, // 每页记录数
        var pageIndex: Int,  // 当前页数
        var totalAll: Double // 合计金额
)
