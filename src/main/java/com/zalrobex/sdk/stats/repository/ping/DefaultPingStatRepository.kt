/*
 * Thin ping stats repository that hands add and getData straight to its data source, so storage,
 * ordering and date-range rules all come from that data source.
 */
package com.zalrobex.sdk.stats.repository.ping

import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.ping.PingStatsRepository
import com.zalrobex.sdk.stats.repository.ping.datasource.PingStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultPingStatRepository<DATA: PingStat>(
    private val datasource: PingStatDataSource<DATA>
) : PingStatsRepository<DATA> {

    /**
     * Takes the base PingStat type, while reads return DATA.
     */
    override fun add(data: PingStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return datasource.getData(dateStart, dateEnd)
    }

}
