/*
 * Holds one day's coverage durations per technology and picks which coverage type represents that
 * day. The percentages come from the CoverageGrouped defaults, which divide each duration by the
 * day's total. getCoverageTypeToDraw then weights those percentages so that brief bad coverage
 * outweighs long good coverage.
 */
package com.zalrobex.mycoverage.domain.coverage.model.coverage

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

data class CoverageDayDetail(val day: WeplanDate,
                             override val millisIn2G: Long,
                             override val millisIn3G: Long,
                             override val millisIn4G: Long,
                             override val millisIn5G: Long,
                             override val millisInCoverageLimited: Long,
                             override val millisInNoCoverage: Long):
    CoverageGrouped {

    /**
     * Returns a 1-based index into the order no coverage, limited, 2G, 3G, 4G, 5G, choosing the
     * largest weighted percent. Because the scan returns the first match, ties go to the earlier,
     * worse entry. Example: 2% no coverage weighs 1000 and 90% 4G weighs 90, so the result is 1.
     */
    fun getCoverageTypeToDraw(): Int {

        Logger.Log.debug("Ponderación coberturas: Día %s - Reales: null %s; limited %s; 2G %s; 3G %s; 4G %s; 5G %s", day,
                getNoCoverageTimePercent(), getCoverageLimitedTimePercent(), get2GTimePercent(), get3GTimePercent(),
                get4GTimePercent(), get5GTimePercent())

        // Valores de ponderación para cada cobertura
        val ponderatedValues = listOf(getNoCoverageTimePercent() * 500f,
                getCoverageLimitedTimePercent() * 500f,
                get2GTimePercent() * 100f,
                get3GTimePercent() * 10f,
                get4GTimePercent() * 1f,
                get5GTimePercent() * 1f)

        Logger.Log.debug("Ponderación coberturas: Día %s - Ponderadas: null %s; limited %s; 2G %s; 3G %s; 4G %s; 5G %s", day,
                getNoCoverageTimePercent() * 500f, getCoverageLimitedTimePercent() * 500f, get2GTimePercent() * 100f,
                get3GTimePercent() * 10f, get4GTimePercent(), get5GTimePercent())

        val maxRatedCoverage = ponderatedValues.maxOrNull()

        maxRatedCoverage?.let { maxRatedCoverageValue ->

            ponderatedValues.forEachIndexed { index, ponderatedValue ->

                if (ponderatedValue == maxRatedCoverageValue) {
                    return index + 1
                }
            }
        }

        return 0
    }

    /*
    Hace referencia al tiempo con mala cobertura. Incluye: 2G, cobertura limitada (emergencias) y sin cobertura
    (null)
     */
    fun getTimeInMillisWithBadCoverage(): Long {
        return millisIn2G + millisInCoverageLimited + millisInNoCoverage
    }
}
