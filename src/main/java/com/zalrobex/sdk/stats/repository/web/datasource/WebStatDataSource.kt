/*
 * Storage contract for web stats: writes take any WebStat, and lookups by id or date range return
 * MODEL.
 */
package com.zalrobex.sdk.stats.repository.web.datasource

import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.utils.date.WeplanDate

internal interface WebStatDataSource<MODEL : WebStat> {
    fun create(webStat: WebStat)
    fun getById(id: Int): MODEL
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>
}
