/*
 * Converts the SDK's coverage enums to the stats model's enums, one case at a time. Both when
 * expressions list every case and have no else branch, so a new enum constant causes a compile
 * error until it is mapped here.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat

internal fun CoverageType.toCoverageStat(): CoverageStat {
    return when(this) {
        // COVERAGE_ON_UNKNOWN and COVERAGE_UNKNOWN both map to COVERAGE_UNKNOWN. This is the only
        // place where two inputs give the same result.
        CoverageType.COVERAGE_ON_UNKNOWN -> CoverageStat.COVERAGE_UNKNOWN
        CoverageType.COVERAGE_OFF -> CoverageStat.COVERAGE_OFF
        CoverageType.COVERAGE_NULL -> CoverageStat.COVERAGE_NULL
        CoverageType.COVERAGE_UNKNOWN -> CoverageStat.COVERAGE_UNKNOWN
        CoverageType.COVERAGE_LIMITED -> CoverageStat.COVERAGE_LIMITED
        CoverageType.COVERAGE_SIM_UNAVAILABLE -> CoverageStat.COVERAGE_SIM_UNAVAILABLE
        CoverageType.COVERAGE_2G -> CoverageStat.COVERAGE_2G
        CoverageType.COVERAGE_3G -> CoverageStat.COVERAGE_3G
        CoverageType.COVERAGE_4G -> CoverageStat.COVERAGE_4G
        CoverageType.COVERAGE_5G -> CoverageStat.COVERAGE_5G
    }
}

/**
 * Public, unlike the coverage mapping above, with each status mapped to the NR state of the same
 * name.
 */
fun CoverageStatus.toNrStateStat(): NrStateStat {
    return when(this) {
        CoverageStatus.None -> NrStateStat.None
        CoverageStatus.Restricted -> NrStateStat.Restricted
        CoverageStatus.NotRestricted -> NrStateStat.NotRestricted
        CoverageStatus.Connected -> NrStateStat.Connected
    }
}
