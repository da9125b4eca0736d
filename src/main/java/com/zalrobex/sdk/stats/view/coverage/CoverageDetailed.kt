/*
 * Turns a stat's coverage into the detailed category the coverage view shows. Every coverage value
 * except 5G maps to exactly one category.
 */
package com.zalrobex.sdk.stats.view.coverage

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat

internal fun CoverageTimeStat.getCoverageDetailed(): CoverageDetailed {
    val coverage = this.coverage
    return when (coverage) {
        CoverageStat.COVERAGE_UNKNOWN -> CoverageDetailed.Unknown
        CoverageStat.COVERAGE_SIM_UNAVAILABLE -> CoverageDetailed.SimUnavailable
        CoverageStat.COVERAGE_OFF -> CoverageDetailed.Off
        CoverageStat.COVERAGE_LIMITED -> CoverageDetailed.Limited
        CoverageStat.COVERAGE_NULL -> CoverageDetailed.Null
        CoverageStat.COVERAGE_2G -> CoverageDetailed.Coverage2G
        CoverageStat.COVERAGE_3G -> CoverageDetailed.Coverage3G
        CoverageStat.COVERAGE_4G -> CoverageDetailed.Coverage4G
        CoverageStat.COVERAGE_5G -> {
            // A 5G reading is split by its NR state; this inner when covers all four states.
            when (this.nrState) {
                // A 5G reading with no NR state is reported as 4G, not as a 5G category.
                NrStateStat.None -> CoverageDetailed.Coverage4G
                NrStateStat.NotRestricted -> CoverageDetailed.Coverage5GAvailable
                NrStateStat.Connected -> CoverageDetailed.Coverage5GConnected
                NrStateStat.Restricted -> CoverageDetailed.Coverage5GRestricted
            }
        }
    }
}
