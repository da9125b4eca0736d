/*
 * Pairs the inherited per-day coverage totals with the places visited on each day. The public
 * method builds the day list through the parent's protected aggregation and builds a list of
 * locations grouped by day. It then matches the two by equal day millis before passing the result
 * to the callback from inside uiThread.
 */
package com.zalrobex.mycoverage.domain.coverage.usecase

import com.zalrobex.mycoverage.data.repository.CoverageLocationRepository
import com.zalrobex.mycoverage.data.repository.datasource.CoverageFactory
import com.zalrobex.mycoverage.domain.coverage.model.CoverageDailyWithLocations
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationDay
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanInterval
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread

class GetCoverageWithLocations: GetCoverageTimes() {

    private val coverageLocationRepository = CoverageLocationRepository(CoverageFactory().createLocationDataSource())

    fun getCoverageDailyWithLocationsInPeriod(period: WeplanInterval, callback: ((locations: List<CoverageDailyWithLocations>) -> Unit)) {
        doAsync {
            val coverageDayList = getCoverageDayList(period)

            val locationDayList = getLocationDayList(period)

            val coverageDailyWithLocations = mutableListOf<CoverageDailyWithLocations>()

            for (coverageDay in coverageDayList) {
                // Each coverage day produces one entry, and a day with no matching location group
                // gets an empty list. Location days without a coverage day are dropped.
                coverageDailyWithLocations.add(CoverageDailyWithLocations(coverageDay, locationDayList.find { it.day.millis == coverageDay.day.millis }?.locationList
                        ?: listOf()))
            }

            uiThread {
                callback.invoke(coverageDailyWithLocations)
            }
        }
    }
    private fun getLocationDayList(period: WeplanInterval): MutableList<CoverageLocationDay> {
        // Locations are keyed by the millis at the start of their local day, so all points from
        // one day share a key.
        return coverageLocationRepository.getLocationsByPeriod(period.startMillis, period.endMillis)
                .groupBy { it.dateTime.toLocalDate().withTimeAtStartOfDay().millis }
                .map { dayCoverageLocation ->
                    val day = WeplanDate(dayCoverageLocation.key);
                    // Empty localities are dropped. Entries whose hasBadCoverage() is true are
                    // then sorted first, so distinctBy keeps the first entry for each locality and
                    // flag pair. For example, A(bad), A(good), A(bad) becomes A(bad), A(good).
                    val preferredLocationsByDay = dayCoverageLocation.value
                            .filter { it.locality.isNotEmpty() }
                            .sortedBy { it.hasBadCoverage() != true }
                            .distinctBy { it.locality + it.hasBadCoverage() }
                    CoverageLocationDay(day, preferredLocationsByDay)
                }.toMutableList()
    }
}
