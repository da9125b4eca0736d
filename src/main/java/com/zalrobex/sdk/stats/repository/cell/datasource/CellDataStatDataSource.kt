/*
 * Storage contract for hourly cell records; get returns null when no record matches the date and
 * sample, and that null makes the repository call create.
 */
package com.zalrobex.sdk.stats.repository.cell.datasource

import com.zalrobex.sdk.stats.domain.cell.CellDataStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.utils.date.WeplanDate

interface CellDataStatDataSource<MODEL: CellDataStat> {
    fun get(date: WeplanDate, networkCellStat: NetworkCellStat) : MODEL?

    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>

    fun create(date: WeplanDate, networkCellStat: NetworkCellStat)

    fun update(data: MODEL)
}
