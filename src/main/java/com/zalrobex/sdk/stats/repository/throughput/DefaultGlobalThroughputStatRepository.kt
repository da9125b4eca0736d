/*
 * Repository that passes writes and date-range reads straight to a data source, typed by the model
 * that the source returns.
 */
package com.zalrobex.sdk.stats.repository.throughput

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.repository.throughput.datasource.GlobalThroughputStatDataSource
import com.zalrobex.utils.date.WeplanDate

class DefaultGlobalThroughputStatRepository<MODEL : GlobalThroughputStat> constructor(private val dataSource: GlobalThroughputStatDataSource<MODEL>) : GlobalThroughputStatRepository<MODEL> {

    /**
     * Accepts any GlobalThroughputStat, not only MODEL, matching the data source's create
     * signature.
     */
    override fun add(data: GlobalThroughputStat) {
        dataSource.create(data)
    }

    override fun getData(
        dateStart: WeplanDate,
        dateEnd: WeplanDate
    ): List<MODEL> {
        return dataSource.getData(dateStart, dateEnd)
    }
}
