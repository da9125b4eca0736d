/*
 * Saves and reads speed test stats by passing each call directly to the data source, which owns
 * all storage and date handling.
 */
package com.zalrobex.sdk.stats.repository.throughput.speedtest

import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStatRepository
import com.zalrobex.sdk.stats.repository.throughput.speedtest.datasource.SpeedTestStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultSpeedTestStatRepository<MODEL: SpeedTestStat>(
    private val dataSource: SpeedTestStatDataSource<MODEL>
): SpeedTestStatRepository<MODEL> {

    /**
     * Takes any SpeedTestStat, not just MODEL, and passes it on unchanged.
     */
    override fun add(data: SpeedTestStat) {
        dataSource.create(data)
    }

    /**
     * Results come back as the data source returns them.
     */
    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL> =
        dataSource.getData(dateStart, dateEnd)
}
