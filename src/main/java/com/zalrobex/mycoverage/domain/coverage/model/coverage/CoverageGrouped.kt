/*
 * Defines per-technology durations in milliseconds for any grouped coverage result, and derives
 * validity and percentage shares from them through default methods. Every percent divides one
 * duration, or the summed 2G to 5G duration, by the total of all six fields. The six single-field
 * percents therefore add up to about 100, allowing for rounding.
 */
package com.zalrobex.mycoverage.domain.coverage.model.coverage

import com.zalrobex.mycoverage.commons.NumberUtils

interface CoverageGrouped {

    /* Valores en MILISEGUNDOS */

    val millisIn2G: Long

    val millisIn3G: Long

    val millisIn4G: Long

    val millisIn5G: Long

    val millisInCoverageLimited: Long

    val millisInNoCoverage: Long

    /**
     * True when at least one duration is positive; when all are zero, the percent methods have no
     * total to divide by.
     */
    fun areValidTimes(): Boolean {
        return millisIn2G > 0 || millisIn3G > 0 || millisIn4G > 0
                || millisIn5G > 0 || millisInCoverageLimited > 0 || millisInNoCoverage > 0
    }

    private fun getTotalTimeCoverage(): Long {
        return millisIn2G + millisIn3G + millisIn4G + millisIn5G
    }

    private fun getTotalTimeNoCoverage(): Long {
        return millisInCoverageLimited + millisInNoCoverage
    }

    private fun getTotalTime(): Long {
        return getTotalTimeCoverage() + getTotalTimeNoCoverage()
    }

    fun get2GTimePercent(): Float {
        return getTimePercentFromTotal(millisIn2G)
    }

    fun get3GTimePercent(): Float {
        return getTimePercentFromTotal(millisIn3G)
    }

    fun get4GTimePercent(): Float {
        return getTimePercentFromTotal(millisIn4G)
    }

    fun get5GTimePercent(): Float {
        return getTimePercentFromTotal(millisIn5G)
    }

    fun getCoverageLimitedTimePercent(): Float {
        return getTimePercentFromTotal(millisInCoverageLimited)
    }

    fun getInCoverageTimePercent(): Float {
        return getTimePercentFromTotal(getTotalTimeCoverage())
    }

    fun getNoCoverageTimePercent(): Float {
        return getTimePercentFromTotal(millisInNoCoverage)
    }

    private fun getTimePercentFromTotal(durationInMillis: Long): Float {
        // The division is in Float, so a zero total does not throw. Example: 1500 ms of a 6000 ms
        // total gives 25.0 before rounding up to two decimals.
        val timePercent = (durationInMillis * 100f) / getTotalTime()
        return NumberUtils.roundUp(timePercent, 2)
    }
}
