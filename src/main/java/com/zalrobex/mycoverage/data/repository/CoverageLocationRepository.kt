/*
 * Adapts the location data source to the domain repository. It takes epoch-millisecond bounds,
 * wraps each in a WeplanDate and forwards the query unchanged. Whether the bounds are inclusive is
 * decided by the data source.
 */
package com.zalrobex.mycoverage.data.repository

import com.zalrobex.mycoverage.data.repository.datasource.CoverageLocationDataSource
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable
import com.zalrobex.mycoverage.domain.coverage.repository.CoverageLocationDataRepository
import com.zalrobex.utils.date.WeplanDate

class CoverageLocationRepository(private val coverageLocationDataSource: CoverageLocationDataSource<CoverageLocationReadable>) :
    CoverageLocationDataRepository {

    /**
     * Which locations count as bad coverage is decided by the data source query; no filtering
     * happens here.
     */
    override fun getCoverageBlackPointsInPeriod(
        startMillis: Long,
        endMillis: Long
    ): List<CoverageLocationReadable> {
        return coverageLocationDataSource.getLocationsOfBadCoverageByPeriod(
            WeplanDate(startMillis),
            WeplanDate(endMillis)
        )
    }

    override fun getLocationsByPeriod(
        startMillis: Long,
        endMillis: Long
    ): List<CoverageLocationReadable> {
        return coverageLocationDataSource.getLocationsByPeriod(
            WeplanDate(startMillis),
            WeplanDate(endMillis)
        )
    }

}
