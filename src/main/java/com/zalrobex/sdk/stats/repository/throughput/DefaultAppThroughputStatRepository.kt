/*
 * Passes every repository call straight to the injected data source, with no caching, filtering or
 * conversion in between.
 */
package com.zalrobex.sdk.stats.repository.throughput

import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStatRepository
import com.zalrobex.sdk.stats.repository.throughput.datasource.AppThroughputStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultAppThroughputStatRepository<MODEL : AppThroughputStat>(
    private val dataSource: AppThroughputStatDataSource<MODEL>
) : AppThroughputStatRepository<MODEL> {

    /**
     * Takes any AppThroughputStat, not only MODEL, because the data source's create method takes
     * the base type.
     */
    override fun add(data: AppThroughputStat) {
        dataSource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL> =
        dataSource.getData(dateStart, dateEnd)
}
