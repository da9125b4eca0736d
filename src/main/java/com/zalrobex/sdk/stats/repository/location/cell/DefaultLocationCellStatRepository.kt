/*
 * Wraps a location cell stat data source as the domain repository and passes writes and date-range
 * reads straight through, with no caching, filtering or conversion.
 */
package com.zalrobex.sdk.stats.repository.location.cell

import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStatsRepository
import com.zalrobex.sdk.stats.repository.location.cell.datasource.LocationCellStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultLocationCellStatRepository<DATA: LocationCellStat>(
    private val datasource: LocationCellStatDataSource<DATA>
) :
    LocationCellStatsRepository<DATA> {

    /**
     * Accepts any LocationCellStat, not only DATA, to match the data source's create signature.
     */
    override fun add(data: LocationCellStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return datasource.getData(dateStart, dateEnd)
    }
}
