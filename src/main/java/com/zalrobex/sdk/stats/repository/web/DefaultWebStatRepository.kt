/*
 * Saves web stats and reads them back either one at a time by id or as a list for a date range,
 * passing every call to the data source.
 */
package com.zalrobex.sdk.stats.repository.web

import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository
import com.zalrobex.sdk.stats.repository.web.datasource.WebStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultWebStatRepository<DATA: WebStat>(
    private val datasource: WebStatDataSource<DATA>
) : WebStatsRepository<DATA> {

    override fun add(data: WebStat) {
        datasource.create(data)
    }

    /**
     * The result is a non-null DATA, so what happens with an unknown id is up to the data source.
     */
    override fun getById(id: Int): DATA = datasource.getById(id)

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> =
        datasource.getData(dateStart, dateEnd)

}
