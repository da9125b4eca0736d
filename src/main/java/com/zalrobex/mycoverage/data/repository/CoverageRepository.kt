/*
 * Stores coverage samples together with an optional location, and reads grouped coverage
 * statistics back through two data sources. In saveData, the coverage row is written first, and
 * the id it returns links the location row. Location rows are bucketed per hour and per
 * coordinate, so a repeated reading updates one row instead of adding more. Queries turn
 * millisecond arguments into WeplanDate and connection stats into their type values before
 * delegating.
 */
package com.zalrobex.mycoverage.data.repository

import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageLocationEntity
import com.zalrobex.mycoverage.data.repository.datasource.CoverageDataSource
import com.zalrobex.mycoverage.data.repository.datasource.CoverageLocationDataSource
import com.zalrobex.mycoverage.domain.coverage.model.CoverageWithLocationReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverage.Coverage
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageDailyGroupedReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageGroupedReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable
import com.zalrobex.mycoverage.domain.coverage.repository.CoverageDataRepository
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate

class CoverageRepository(
    private val coverageDataSource: CoverageDataSource<CoverageReadable>,
    private val coverageLocationDataSource: CoverageLocationDataSource<CoverageLocationReadable>
) : CoverageDataRepository<CoverageWithLocationReadable> {

    /**
     * hourMillis is wrapped without truncation, so the data source's matching rule decides which
     * stored hour this selects.
     */
    override fun getCoverageByConnectionAndCoverageTypeAndHour(
        connection: ConnectionStat,
        coverage: CoverageStat,
        hourMillis: Long
    ): CoverageReadable? {
        return coverageDataSource.getByCoverageAndConnectionAndHour(
            connection,
            coverage,
            WeplanDate(hourMillis)
        )
    }

    /**
     * Order matters: the location entity needs the id that saveOrUpdate returns for the coverage.
     * When getLocation() is null, only the coverage row is written.
     */
    override fun saveData(coverageData: CoverageWithLocationReadable) {
        val coverageObject = getCoverageObjectFrom(coverageData)
        val idCoverage = coverageDataSource.saveOrUpdate(coverageObject)
        coverageData.getLocation()?.let { coordinateData ->
            val coordinatesSqlModel = parseToSqliteCoverageLocation(idCoverage, coordinateData)
            coverageLocationDataSource.saveOrUpdate(coordinatesSqlModel)
        }
    }

    private fun getCoverageObjectFrom(coverageWithLocation: CoverageWithLocationReadable): CoverageReadable {
        // The start time's millis become the stored datetimeInMillis.
        return Coverage(
            coverageWithLocation.getCoverageId(),
            coverageWithLocation.getNetworkType(),
            coverageWithLocation.getConnectionType(),
            coverageWithLocation.getDurationInMillis(),
            coverageWithLocation.getDateTimeStart().millis
        )
    }

    /**
     * Builds the location entity for one coverage id. It reuses the ID of an existing row with the
     * same coverage, coordinates and hour, so that saveOrUpdate updates that row. For example,
     * readings at 10:05 and 10:42 at the same coordinates both map to 10:00 and share one row.
     * When no row matches, the ID is null.
     */
    private fun parseToSqliteCoverageLocation(
        idCoverage: Long,
        coverageLocationData: CoverageLocationReadable
    ): CoverageLocationEntity {
        // The hour start comes from WeplanDate's local-time conversion, so bucketing follows local
        // hours rather than UTC.
        val startOfHourMilllis =
            coverageLocationData.dateTime.toLocalDate().withTimeAtStartOfHour().millis
        val previousCoverageLocation =
            coverageLocationDataSource.getByCoverageAndLocationAndHour(
                idCoverage,
                coverageLocationData.latitude,
                coverageLocationData.longitude,
                WeplanDate(startOfHourMilllis)
            )
        // The stored dateTime is the hour start, not the exact reading time.
        return CoverageLocationEntity(
            previousCoverageLocation?.ID,
            idCoverage,
            coverageLocationData.latitude,
            coverageLocationData.longitude,
            coverageLocationData.locality,
            WeplanDate(startOfHourMilllis),
        )
    }

    /**
     * Only the type values of the connections reach the data source; what an empty list returns is
     * up to it.
     */
    override fun getCoverageListGroupedByCoverageType(
        connections: List<ConnectionStat>,
        startMillis: Long,
        endMillis: Long
    ): List<CoverageGroupedReadable> {
        return coverageDataSource.getGroupedByCoverage(
            connections.map { it.type },
            WeplanDate(startMillis),
            WeplanDate(endMillis)
        )
    }

    override fun getCoverageListGroupedByDayAndCoverage(
        connections: List<ConnectionStat>,
        startMillis: Long,
        endMillis: Long
    ): List<CoverageDailyGroupedReadable> {
        return coverageDataSource.getGroupedByDayAndCoverage(
            connections.map { it.type },
            WeplanDate(startMillis),
            WeplanDate(endMillis)
        )
    }

    /**
     * Both tables are pruned with the same cutoff, coverage rows first and then location rows.
     */
    override fun deleteOlderThan(dateTimeMillis: Long) {
        coverageDataSource.deleteOlderThan(
            WeplanDate(dateTimeMillis)
        )
        coverageLocationDataSource.deleteOlderThan(
            WeplanDate(dateTimeMillis)
        )
    }

}
