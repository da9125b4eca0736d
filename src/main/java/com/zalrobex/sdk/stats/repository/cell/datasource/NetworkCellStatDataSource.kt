/*
 * Storage contract for raw cell samples: create saves each sample, and getData reads them back by
 * date range.
 */
package com.zalrobex.sdk.stats.repository.cell.datasource

import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.utils.date.WeplanDate

interface NetworkCellStatDataSource<MODEL: NetworkCellStat> {
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>

    fun create(networkCellStat: NetworkCellStat)
}
