/*
 * Implements the global data-usage repository by passing both calls unchanged to the injected data
 * source. add forwards to create, and getData passes the date range straight through. The
 * constructor is internal to the module.
 */
package com.zalrobex.sdk.stats.repository.data

import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStatsRepository
import com.zalrobex.utils.date.WeplanDate

class DefaultGlobalDataUsageStatRepository<DATA : GlobalDataUsageStat> internal constructor(
    private val datasource: GlobalDataUsageStatDataSource<DATA>
) : GlobalDataUsageStatsRepository<DATA> {

    override fun add(data: GlobalDataUsageStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> =
        datasource.getData(dateStart, dateEnd)
}
