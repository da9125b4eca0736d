/*
 * A span from startDate to endDate spent in one app usage state, with traffic counters. isDefault
 * and isActive are nullable, so callers must handle null.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface StatePeriod: TrafficCounters {
    val state: AppUsageStat.AppUsageData.UsageState
    val startDate: WeplanDate
    val endDate: WeplanDate
    fun isDefault(): Boolean?
    fun isActive(): Boolean?
}
