/*
 * Declares queries over stored coverage locations in a start-to-end millisecond period, either
 * every location or only the bad-coverage ones.
 */
package com.zalrobex.mycoverage.domain.coverage.repository

import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable

interface CoverageLocationDataRepository {

    fun getLocationsByPeriod(startMillis: Long, endMillis: Long): List<CoverageLocationReadable>
    fun getCoverageBlackPointsInPeriod(startMillis: Long, endMillis: Long): List<CoverageLocationReadable>

}
