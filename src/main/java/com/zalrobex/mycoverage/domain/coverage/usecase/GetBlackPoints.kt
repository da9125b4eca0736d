/*
 * Loads the bad-coverage locations of a period away from the calling thread and hands them to a
 * callback on the UI thread, converted to CoverageLocation values.
 */
package com.zalrobex.mycoverage.domain.coverage.usecase

import com.zalrobex.mycoverage.data.repository.CoverageLocationRepository
import com.zalrobex.mycoverage.data.repository.datasource.CoverageFactory
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocation
import com.zalrobex.utils.date.WeplanInterval

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread

class GetBlackPoints {

    private val coverageLocationRepository: CoverageLocationRepository =
            CoverageLocationRepository(CoverageFactory().createLocationDataSource())

    /**
     * Load all coverage location black points in a period and deliver them on the UI thread.
     */
    fun getCoverageBlackPointsInPeriod(period: WeplanInterval, callback: (List<CoverageLocation>) -> Unit) {
        // The repository query runs in the background, and only the finished list is posted to the
        // UI thread for the callback.
        doAsync {
            val blackPointList = getBlackPointList(period)
            uiThread {
                callback(blackPointList)
            }
        }
    }

    private fun getBlackPointList(period: WeplanInterval): List<CoverageLocation> {
        return coverageLocationRepository.getCoverageBlackPointsInPeriod(
                period.startMillis,
                period.endMillis
        ).map {
            // Copies each readable into a CoverageLocation field for field, so callers get
            // concrete values whatever type the repository returns.
            CoverageLocation(it.ID, it.coverageId, it.hasBadCoverage(), it.dateTime, it.latitude, it.longitude, it.locality)
        }

    }

}
