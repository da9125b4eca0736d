/*
 * Storage contract for global data-usage stats: writes accept any GlobalDataUsageStat, and range
 * reads return the source's own MODEL.
 */
package com.zalrobex.sdk.stats.repository.data

import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.utils.date.WeplanDate

interface GlobalDataUsageStatDataSource<MODEL : GlobalDataUsageStat> {
    fun create(stat: GlobalDataUsageStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>
}
