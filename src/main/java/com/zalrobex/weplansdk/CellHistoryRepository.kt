/*
 * Declares usage history queries over a millisecond range: counts by key, a summary interval, and
 * time spans for each interval type. A default method builds an app list from the summary.
 */
package com.zalrobex.weplansdk

interface CellHistoryRepository {

    /**
     * Gets one summary interval for the range and, while it reports active, appends each non-null
     * getApp result. Null results are skipped.
     */
    fun getRanges(startMillis: Long, endMillis: Long): List<UsageInterval.UsageApp> {
        val usages = mutableListOf<UsageInterval.UsageApp>()
        val usageInterval = this.getSummary(startMillis, endMillis)
        while (usageInterval.isActive()) {
            usageInterval.getApp()?.let { usages += it }
        }
        return usages
    }
    fun getCounts(startMillis: Long, endMillis: Long): Map<String, Int>
    fun getSummary(startMillis: Long, endMillis: Long): UsageInterval
    fun getSummaryByInterval(intervalType: IntervalType, startMillis: Long, endMillis: Long): Map<String, TimeSpan>

    enum class IntervalType(val value: Int) {
        INTERVAL_DAILY(0),
        INTERVAL_WEEKLY(1),
        INTERVAL_MONTH(2),
        INTERVAL_YEARLY(3),
        INTERVAL_BEST(4);

        companion object { }
    }
}
