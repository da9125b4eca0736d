/*
 * Fixes BaseDao to CoverageTimeStatsEntity rows and adds a single-row lookup keyed by date,
 * coverage, call status and NR state. CoverageTimeDataSourceRoom.get passes its four arguments
 * straight through to that lookup.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.repository.database.entity.CoverageTimeStatsEntity
import com.zalrobex.utils.date.WeplanDate

interface CoverageTimeDao : BaseDao<CoverageTimeStatsEntity> {

    fun get(date: WeplanDate, coverage: CoverageStat, callStatus: CallStatusStat, nrState: NrStateStat): CoverageTimeStatsEntity

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<CoverageTimeStatsEntity>

}
