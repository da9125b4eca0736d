/*
 * Call statistics repository that forwards writes and date-range reads unchanged to the data
 * source it is given.
 */
package com.zalrobex.sdk.stats.repository.call

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatsRepository
import com.zalrobex.sdk.stats.repository.call.datasource.CallStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultCallStatRepository<DATA : CallStat>(
    private val datasource: CallStatDataSource<DATA>
) : CallStatsRepository<DATA> {

    /**
     * Accepts any CallStat, not only DATA, matching the data source's create signature.
     */
    override fun add(data: CallStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> =
        datasource.getData(dateStart, dateEnd)
}
