/*
 * Adds a day to a grouped coverage row and names the daily query's columns. It reuses the shared
 * coverage and duration names, and the day column is called datetime.
 */
package com.zalrobex.mycoverage.domain.coverage.model.coverage

import com.zalrobex.utils.date.WeplanDate

interface CoverageDailyGroupedReadable : CoverageGroupedReadable {
    val day: WeplanDate

    /** Column names of the daily grouped query. */
    companion object {
        const val COVERAGE_TYPE = CoverageGroupedReadable.COVERAGE_TYPE
        const val DURATION = CoverageGroupedReadable.DURATION
        const val DAY = "datetime"
    }
}
