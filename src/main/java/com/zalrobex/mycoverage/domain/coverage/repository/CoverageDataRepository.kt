/*
 * Declares the queries a coverage store must offer on top of saving coverage-with-location
 * records: reads grouped by coverage type or by day and coverage over a millisecond range, a
 * single hourly lookup, and deletion of rows by age.
 */
package com.zalrobex.mycoverage.domain.coverage.repository

import com.zalrobex.mycoverage.domain.SavableRepository
import com.zalrobex.mycoverage.domain.coverage.model.CoverageWithLocationReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageDailyGroupedReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageGroupedReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageReadable
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat

interface CoverageDataRepository<COVERAGE_DATA : CoverageWithLocationReadable> : SavableRepository<COVERAGE_DATA> {

    fun getCoverageListGroupedByCoverageType(connections: List<ConnectionStat>, startMillis: Long, endMillis: Long): List<CoverageGroupedReadable>
    fun getCoverageListGroupedByDayAndCoverage(connections: List<ConnectionStat>, startMillis: Long, endMillis: Long): List<CoverageDailyGroupedReadable>
    /**
     * Returns null when nothing is stored for that connection, coverage type and hour start;
     * AddCoverageTimes then builds a new zero-duration coverage instead.
     */
    fun getCoverageByConnectionAndCoverageTypeAndHour(connection: ConnectionStat, coverage: CoverageStat, hourMillis: Long): CoverageReadable?
    fun deleteOlderThan(dateTimeMillis: Long)

}
