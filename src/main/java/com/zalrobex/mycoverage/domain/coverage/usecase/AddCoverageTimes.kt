/*
 * Records network cell samples as hourly coverage totals, each with an optional device location.
 * addCoverageTimes drops samples without a positive duration. It then looks up the stored coverage
 * for the sample's connection, coverage type and hour, or builds a zero-duration one, and adds the
 * sample duration. It attaches a location when the sample carries one and saves both through the
 * repository. Lookup and creation compute the hour key the same way, so repeated samples in one
 * hour keep adding to the same coverage.
 */
package com.zalrobex.mycoverage.domain.coverage.usecase

import com.zalrobex.mycoverage.data.DataMapper
import com.zalrobex.mycoverage.data.repository.CoverageRepository
import com.zalrobex.mycoverage.data.repository.datasource.CoverageFactory
import com.zalrobex.mycoverage.domain.LocationAddressManager
import com.zalrobex.mycoverage.domain.coverage.model.CoverageWithLocation
import com.zalrobex.mycoverage.domain.coverage.model.coverage.Coverage
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocation
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class AddCoverageTimes(
        private val locationAddressManager: LocationAddressManager,
        private val dataMapper: DataMapper = DataMapper()
) {

    /**
     * Each instance builds its own repository from a new factory, pairing the coverage data source
     * with the location data source.
     */
    private val coverageRepository: CoverageRepository = run {
        val coverageFactory = CoverageFactory()
        CoverageRepository(
                coverageFactory.createCoverageDataSource(),
                coverageFactory.createLocationDataSource()
        )
    }

    /**
     * Add coverage data storing the coverage type, coverage duration and device location.
     */
    fun addCoverageTimes(networkCellStat: NetworkCellStat) {
        if (isValidCoverageData(networkCellStat)) {
            val coverageWithLocation = parseCoverageAndCellDataWithNewDuration(networkCellStat)
            coverageRepository.saveData(coverageWithLocation)
        }
    }

    /**
     * Search coverage for current monitoring hour.
     * If it was not stored yet, it will be created.
     * Returns Coverage object.
     */
    private fun getCoverageForCurrentHour(networkCellStat: NetworkCellStat): Coverage {
        // Truncates the sample time to the start of its hour, e.g. 14:37:12 becomes 14:00:00.000,
        // so every sample in that hour maps to the same stored coverage.
        val startTimeOfHour = networkCellStat.date.toLocalDate().withTimeAtStartOfHour().millis
        val coverage =
                coverageRepository.getCoverageByConnectionAndCoverageTypeAndHour(
                        networkCellStat.connectionStat,
                        networkCellStat.networkStat.coverage,
                        startTimeOfHour)
                        ?.run { dataMapper.convertCoverageToDomain(this) }

        // When nothing is stored for this hour, a fresh coverage with zero duration is used, so
        // the first sample's duration becomes the whole total.
        return coverage ?: createNewCoverage(networkCellStat)
    }

    /**
     * Create a new coverage object.
     **/
    private fun createNewCoverage(networkCellStat: NetworkCellStat): Coverage {
        val startTimeOfHour = networkCellStat.date.toLocalDate().withTimeAtStartOfHour().millis
        return Coverage(
                null,
                networkCellStat.networkStat.coverage,
                networkCellStat.connectionStat,
                0,
                startTimeOfHour
        )
    }

    /**
     * Update the coverage of the current hour with the new duration and attach the location.
     */
    private fun parseCoverageAndCellDataWithNewDuration(networkCellStat: NetworkCellStat): CoverageWithLocation {
        val currentCoverage = getCoverageForCurrentHour(networkCellStat)
        // Accumulates duration: a stored total of 120000 ms plus a 30000 ms sample gives 150000 ms
        // in the coverage that is saved.
        val newCoverage = currentCoverage.copy(duration = currentCoverage.totalDuration + networkCellStat.duration.millis)
        val newLocation = parseLocationFromCoverageAndCellData(newCoverage, networkCellStat)
        return CoverageWithLocation(newCoverage, newLocation)
    }

    /**
     * Create a CoverageLocation with last known location, if any.
     */
    private fun parseLocationFromCoverageAndCellData(coverage: Coverage, networkCellStat: NetworkCellStat): CoverageLocation? {
        Logger.debug("Location: %s", networkCellStat.locationStat ?: "Unknown")
        return networkCellStat.locationStat?.run {
            // A coverage without an id yet, such as one just created for a new hour, links with
            // coverageId 0; coverage types at or below the 2G value mark the point as bad
            // coverage.
            CoverageLocation(
                    coverageId = coverage.iD ?: 0,
                    hasBadCoverage = if (coverage.coverageType.value > CoverageStat.COVERAGE_2G.value) false else true,
                    dateTime = WeplanDate(coverage.datetimeInMillis),
                    latitude = latitude,
                    longitude = longitude,
                    locality = locationAddressManager.getLocalityFromLocation(latitude, longitude)
            )
        }
    }

    /**
     * Check if coverage data is valid.
     */
    private fun isValidCoverageData(networkCellStat: NetworkCellStat): Boolean {
        // Zero or negative durations fail this check, so no coverage or location is created or
        // changed.
        return networkCellStat.duration.millis > 0
    }

}
