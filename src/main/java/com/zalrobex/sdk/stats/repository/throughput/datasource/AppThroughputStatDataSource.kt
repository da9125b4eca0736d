/*
 * Storage contract for throughput stats: writes accept any AppThroughputStat, while reads return
 * MODEL, which the out variance allows.
 */
package com.zalrobex.sdk.stats.repository.throughput.datasource

import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat
import com.zalrobex.utils.date.WeplanDate

internal interface AppThroughputStatDataSource<out MODEL: AppThroughputStat> {
    fun create(globalThroughputStat: AppThroughputStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>
}
