/*
 * Saves and reads global throughput stats by handing each call straight to the data source, with
 * no caching, filtering or conversion in between.
 */
package com.zalrobex.sdk.stats.repository.throughput.global

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.repository.throughput.global.datasource.GlobalThroughputStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultGlobalThroughputStatRepository<MODEL: GlobalThroughputStat>(
    private val dataSource: GlobalThroughputStatDataSource<MODEL>
): GlobalThroughputStatRepository<MODEL> {

    /**
     * Takes any GlobalThroughputStat, not just MODEL, and passes it on unchanged.
     */
    override fun add(data: GlobalThroughputStat) {
        dataSource.create(data)
    }

    /**
     * How the date bounds are applied is left to the data source.
     */
    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL> =
        dataSource.getData(dateStart, dateEnd)
}
