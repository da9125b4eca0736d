/*
 * Turns repository coverage rows into per-type duration totals, either summed over a whole
 * interval or split by day. Both public methods run the query and the aggregation inside doAsync,
 * then pass the result to the caller's callback from inside uiThread, so results reach callers
 * only through the callback. Both queries cover the same five connection kinds. The repository is
 * built once per instance, and the per-day method is protected so subclasses can reuse it.
 */
package com.zalrobex.mycoverage.domain.coverage.usecase

import com.zalrobex.mycoverage.data.repository.CoverageRepository
import com.zalrobex.mycoverage.data.repository.datasource.CoverageFactory
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageDayDetail
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageGrouped
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoveragePeriodDetail
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanInterval
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread

open class GetCoverageTimes {

    /**
     * One CoverageFactory supplies both the coverage and the location data source. The repository
     * is created when the instance is constructed, so every call on that instance shares it.
     */
    private val coverageRepository = CoverageFactory().let { coverageFactory ->
        CoverageRepository(coverageFactory.createCoverageDataSource(), coverageFactory.createLocationDataSource())
    }

    /**
     * The callback is invoked once, with a CoveragePeriodDetail typed as CoverageGrouped.
     */
    fun getCoverageTimesInPeriod(period: WeplanInterval, callback: ((coverageTimes: CoverageGrouped) -> Unit)) {
        doAsync {
            val coverageTimes = getCoveragePeriodDetail(period)

            uiThread {
                callback.invoke(coverageTimes)
            }
        }
    }

    /**
     * This is the public wrapper around the protected overload of the same name. The list keeps
     * the order in which the day groups were closed.
     */
    fun getCoverageDayList(period: WeplanInterval, callback: ((coverageDayList: List<CoverageDayDetail>) -> Unit)) {
        doAsync {
            val coverageDayList = getCoverageDayList(period)

            uiThread {
                callback.invoke(coverageDayList)
            }
        }
    }

    /**
     * Queries rows grouped by coverage type between the interval's start and end millis, then
     * folds them into six totals. A type with no rows gives 0.
     */
    private fun getCoveragePeriodDetail(period: WeplanInterval): CoverageGrouped {
        val coverageListGrouped = coverageRepository.getCoverageListGroupedByCoverageType(listOf(ConnectionStat.MOBILE, ConnectionStat.ROAMING, ConnectionStat.WIFI, ConnectionStat.UNKNOWN, ConnectionStat.TETHERING), period.startMillis, period.endMillis)

        // Each total is the summed totalDuration of the groups with that type.
        val coverage2g = coverageListGrouped.filter { it.coverageType == CoverageStat.COVERAGE_2G }.map { it.totalDuration }.sum()
        val coverage3g = coverageListGrouped.filter { it.coverageType == CoverageStat.COVERAGE_3G }.map { it.totalDuration }.sum()
        val coverage4g = coverageListGrouped.filter { it.coverageType == CoverageStat.COVERAGE_4G }.map { it.totalDuration }.sum()
        val coverage5g = coverageListGrouped.filter { it.coverageType == CoverageStat.COVERAGE_5G }.map { it.totalDuration }.sum()
        val coverageLimited = coverageListGrouped.filter { it.coverageType == CoverageStat.COVERAGE_LIMITED }.map { it.totalDuration }.sum()
        // Null, off, unknown and SIM-unavailable are merged into one other bucket. Types matched
        // by none of these filters are left out of every total.
        val coverageOther = coverageListGrouped.filter { it.coverageType == CoverageStat.COVERAGE_NULL || it.coverageType == CoverageStat.COVERAGE_OFF || it.coverageType == CoverageStat.COVERAGE_UNKNOWN || it.coverageType == CoverageStat.COVERAGE_SIM_UNAVAILABLE }.map { it.totalDuration }.sum()

        return CoveragePeriodDetail(period, coverage2g, coverage3g, coverage4g, coverage5g, coverageLimited, coverageOther)
    }


    /**
     * Rows must arrive ordered by day. A day is closed only when the day value changes, so
     * unordered rows would split one day into several entries. With no rows, the list is empty.
     */
    protected fun getCoverageDayList(period: WeplanInterval): List<CoverageDayDetail> {
        val coverageListGroupedByDayAndCoverage = coverageRepository.getCoverageListGroupedByDayAndCoverage(listOf(ConnectionStat.MOBILE, ConnectionStat.ROAMING, ConnectionStat.WIFI, ConnectionStat.UNKNOWN, ConnectionStat.TETHERING), period.startMillis, period.endMillis)

        // The value 0 marks that no row has been read yet, so the first row never closes a day.
        var previousDay = 0L
        var coverage2g = 0L
        var coverage3g = 0L
        var coverage4g = 0L
        var coverage5g = 0L
        var coverageLimited = 0L
        var coverageOther = 0L

        val coverageDayList = mutableListOf<CoverageDayDetail>()
        // This holds the finished previous day one step behind. It is appended only when the next
        // day closes, or after the loop.
        var coverageDay: CoverageDayDetail? = null

        for (coverageListGroupedByDayAndCoverage in coverageListGroupedByDayAndCoverage) {
            val day = coverageListGroupedByDayAndCoverage.day.millis
            // Example: rows for days A, A, B. The third row sees that previousDay A differs from
            // B. It stores A's sums in coverageDay and zeroes the counters before B's duration is
            // added.
            if (previousDay != day && previousDay != 0L) {
                if (coverageDay != null) {
                    coverageDayList.add(coverageDay)
                }
                coverageDay = CoverageDayDetail(WeplanDate(previousDay).toLocalDate(), coverage2g, coverage3g, coverage4g, coverage5g, coverageLimited, coverageOther)
                coverage2g = 0
                coverage3g = 0
                coverage4g = 0
                coverage5g = 0
                coverageLimited = 0
                coverageOther = 0
            }

            // Coverage types not listed here add to no counter for the day.
            when (coverageListGroupedByDayAndCoverage.coverageType) {
                CoverageStat.COVERAGE_2G -> coverage2g += coverageListGroupedByDayAndCoverage.totalDuration
                CoverageStat.COVERAGE_3G -> coverage3g += coverageListGroupedByDayAndCoverage.totalDuration
                CoverageStat.COVERAGE_4G -> coverage4g += coverageListGroupedByDayAndCoverage.totalDuration
                CoverageStat.COVERAGE_5G -> coverage5g += coverageListGroupedByDayAndCoverage.totalDuration
                CoverageStat.COVERAGE_LIMITED -> coverageLimited += coverageListGroupedByDayAndCoverage.totalDuration
                CoverageStat.COVERAGE_NULL,
                CoverageStat.COVERAGE_OFF,
                CoverageStat.COVERAGE_UNKNOWN,
                CoverageStat.COVERAGE_SIM_UNAVAILABLE -> coverageOther += coverageListGroupedByDayAndCoverage.totalDuration
                else -> {}
            }

            previousDay = day
        }

        // Appends the last closed day still held in coverageDay. For rows A, A, B this is day A.
        if (coverageDay != null) {
            coverageDayList.add(coverageDay)
        }

        // The day still being summed is never closed inside the loop, so it is appended here. With
        // rows A, A, B this adds day B, giving [A, B].
        if (previousDay != 0L) coverageDayList.add(CoverageDayDetail(WeplanDate(previousDay).toLocalDate(), coverage2g, coverage3g, coverage4g, coverage5g, coverageLimited, coverageOther))

        return coverageDayList
    }
}
