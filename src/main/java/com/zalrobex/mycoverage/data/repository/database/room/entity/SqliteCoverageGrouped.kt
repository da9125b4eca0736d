package com.zalrobex.mycoverage.data.repository.database.room.entity

import androidx.room.ColumnInfo

import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageGroupedReadable
import com.zalrobex.sdk.stats.domain.model.CoverageStat

/**
 * Rows of getGroupedByCoverage. Column names must match its aliases, and duration holds the summed
 * durations.
 */
data class SqliteCoverageGrouped(
        @ColumnInfo(name = CoverageGroupedReadable.COVERAGE_TYPE) var coverage: Int,
        @ColumnInfo(name = CoverageGroupedReadable.DURATION) var duration: Long) : CoverageGroupedReadable {

    override val totalDuration: Long get() = duration
    override val coverageType: CoverageStat get() = CoverageStat.get(coverage)

}
