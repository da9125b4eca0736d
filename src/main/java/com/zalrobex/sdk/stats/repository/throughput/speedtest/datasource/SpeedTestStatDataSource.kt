/*
 * Storage contract behind the speed test repository: writes take any SpeedTestStat, and date-range
 * reads return MODEL.
 */
package com.zalrobex.sdk.stats.repository.throughput.speedtest.datasource

import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.utils.date.WeplanDate

internal interface SpeedTestStatDataSource<MODEL: SpeedTestStat> {
    fun create(globalThroughputStat: SpeedTestStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>
}
