/*
 * Accumulates coverage time for each combination of aggregated date, coverage, call status and NR
 * state. add derives the period date with the configured aggregation and looks up the matching
 * record. It then either stores a new record or adds the sample's duration to the existing one and
 * saves it. getData only forwards range queries.
 */
package com.zalrobex.sdk.stats.repository.coverage

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStatRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.repository.coverage.datasource.CoverageTimeStatDataSource
import com.zalrobex.sdk.stats.repository.coverage.model.UpdatableCoverageTimeStat
import com.zalrobex.utils.date.WeplanDate

internal class DefaultCoverageTimeStatRepository<DATA : UpdatableCoverageTimeStat>(
    private val aggregation: Aggregation,
    private val dataSource: CoverageTimeStatDataSource<DATA>
) : CoverageTimeStatRepository<DATA> {

    override fun add(data: CoverageTimeStat) {
        // The record key is the aggregated date plus coverage, call status and NR state, so
        // samples matching all four add their time to one record.
        val date = aggregation.parseDate(data.date)
        val coverageData = dataSource.get(date, data.coverage, data.callStatus, data.nrState)

        when (coverageData) {
            null -> dataSource.create(FixedTimeCoverageStat(date, data))
            else -> {
                coverageData.addDuration(data.duration)
                dataSource.update(coverageData)
            }
        }
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return dataSource.getData(dateStart, dateEnd)
    }

    /**
     * Wraps a new sample so its date reads as the aggregated date while every other value comes
     * from the sample, letting create store the period key instead of the raw sample date.
     */
    private class FixedTimeCoverageStat(
        private val date: WeplanDate,
        private val coverageTimeStat: CoverageTimeStat
    ) : CoverageTimeStat {

        override fun getDate(): WeplanDate = date

        override fun getCoverage(): CoverageStat = coverageTimeStat.coverage

        override fun getCallStatus(): CallStatusStat = coverageTimeStat.callStatus

        override fun getDuration(): TimeDuration = coverageTimeStat.duration

        override fun getNrState(): NrStateStat = coverageTimeStat.nrState

    }
}
