/*
 * Storage contract: create persists one stat, and getData returns the stored models between two
 * dates as MODEL.
 */
package com.zalrobex.sdk.stats.repository.throughput.datasource

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.utils.date.WeplanDate

interface GlobalThroughputStatDataSource<MODEL: GlobalThroughputStat> {

    fun create(globalThroughputStat: GlobalThroughputStat)

    fun getData(
        dateStart: WeplanDate,
        dateEnd: WeplanDate
    ): List<MODEL>
}
