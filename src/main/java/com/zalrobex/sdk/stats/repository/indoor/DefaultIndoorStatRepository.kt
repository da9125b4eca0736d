/*
 * Implements IndoorStatsRepository by passing every call straight to the IndoorStatDataSource it
 * is given. It adds no caching, filtering or checks of its own.
 */
package com.zalrobex.sdk.stats.repository.indoor

import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.indoor.IndoorStatsRepository
import com.zalrobex.sdk.stats.repository.indoor.datasource.IndoorStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultIndoorStatRepository<DATA: IndoorStat>(
    private val datasource: IndoorStatDataSource<DATA>
): IndoorStatsRepository<DATA> {


    /**
     * The parameter is the general IndoorStat, not DATA, so any indoor stat is passed to
     * datasource.create unchanged.
     */
    override fun add(data: IndoorStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return datasource.getData(dateStart, dateEnd)
    }
}
