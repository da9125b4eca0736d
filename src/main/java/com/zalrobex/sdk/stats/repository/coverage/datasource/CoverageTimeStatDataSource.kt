/*
 * Storage contract for coverage-time stats. New stats go in as plain CoverageTimeStat values.
 * Reads return the updatable MODEL, so a caller can add duration to a record and write it back
 * through update.
 */
package com.zalrobex.sdk.stats.repository.coverage.datasource

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.repository.coverage.model.UpdatableCoverageTimeStat
import com.zalrobex.utils.date.WeplanDate

interface CoverageTimeStatDataSource<MODEL : UpdatableCoverageTimeStat> {
    fun create(coverageTime: CoverageTimeStat)
    /**
     * Finds one record by date and the three state keys; the declared return type is a non-null
     * MODEL.
     */
    fun get(
        date: WeplanDate,
        coverageStat: CoverageStat,
        callStatus: CallStatusStat,
        nrStateStat: NrStateStat
    ): MODEL
    fun update(data: MODEL)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>
}
