/*
 * Carries one day-and-coverage sum from getGroupedByDayAndCoverage and exposes it as
 * CoverageDailyGroupedReadable, with the coverage int mapped to CoverageStat.
 */
package com.zalrobex.mycoverage.data.repository.database.room.entity

import androidx.room.ColumnInfo

import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageDailyGroupedReadable
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate

/**
 * Rows of getGroupedByDayAndCoverage. Column names must match its aliases, and duration holds
 * the summed durations.
 */
class SqliteCoverageDailyGrouped(
        @ColumnInfo(name = CoverageDailyGroupedReadable.COVERAGE_TYPE) var coverage: Int,
        @ColumnInfo(name = CoverageDailyGroupedReadable.DURATION) var duration: Long,
        @ColumnInfo(name = CoverageDailyGroupedReadable.DAY) var datetime: WeplanDate) : CoverageDailyGroupedReadable {

    override val totalDuration: Long get() = duration
    override val coverageType: CoverageStat get() = CoverageStat.get(coverage)
    /**
     * The SQL day column holds one raw datetime from the group, so it is truncated here; a row at
     * 18:20 yields 00:00 of that local day.
     */
    override val day: WeplanDate get() = datetime.toLocalDate().withTimeAtStartOfDay()

}
