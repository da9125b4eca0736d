/*
 * Defines storage for coverage records of type T: save, find one by connection, coverage level and
 * hour, summarise a time window filtered by connection type codes, and delete records older than a
 * date.
 */
package com.zalrobex.mycoverage.data.repository.datasource

import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageDailyGroupedReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageGroupedReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageReadable
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate

interface CoverageDataSource<T: CoverageReadable> {

    /**
     * Returns a Long; the SQLite implementation returns the inserted row id, or the existing id
     * when it updates.
     */
    fun saveOrUpdate(coverage: T): Long

    fun getByCoverageAndConnectionAndHour(
            connection: ConnectionStat,
            coverage: CoverageStat,
            dateTime: WeplanDate): T?

    fun getGroupedByCoverage(
            connectionTypes: List<Int>,
            dateTimeStart: WeplanDate,
            dateTimeEnd: WeplanDate): List<CoverageGroupedReadable>

    fun getGroupedByDayAndCoverage(
            connectionTypes: List<Int>,
            dateTimeStart: WeplanDate,
            dateTimeEnd: WeplanDate): List<CoverageDailyGroupedReadable>

    fun deleteOlderThan(dateTime: WeplanDate)
}
