/*
 * Storage contract behind the global throughput repository: writes take any GlobalThroughputStat,
 * and date-range reads return the MODEL type.
 */
package com.zalrobex.sdk.stats.repository.throughput.global.datasource

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.utils.date.WeplanDate

internal interface GlobalThroughputStatDataSource<MODEL: GlobalThroughputStat> {
    fun create(globalThroughputStat: GlobalThroughputStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>
}
