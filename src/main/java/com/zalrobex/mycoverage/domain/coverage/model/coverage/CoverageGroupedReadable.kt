/*
 * Describes one row of a grouped coverage query, a coverage type with its summed duration, and
 * names those columns.
 */
package com.zalrobex.mycoverage.domain.coverage.model.coverage

import com.zalrobex.sdk.stats.domain.model.CoverageStat

interface CoverageGroupedReadable {

    val coverageType: CoverageStat

    val totalDuration: Long

    /** Column names of the grouped queries. */
    companion object {
        const val COVERAGE_TYPE = "coverage"
        const val DURATION = "duration"
    }
}
