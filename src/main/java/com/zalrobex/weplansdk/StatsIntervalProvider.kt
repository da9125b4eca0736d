/*
 * Supplies usage samples for an interval, grouped by day, week, month or year. Each sample carries
 * byte counts, duration and uptime, start and end dates, a usage state and a uid, plus activity
 * and roaming flags that may be null.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppUsageStat.AppUsageData.UsageState
import com.zalrobex.utils.date.WeplanInterval

interface StatsIntervalProvider {
    fun getStatsByDay(interval: WeplanInterval): List<StatSample>

    fun getStatsByWeek(interval: WeplanInterval): List<StatSample>

    fun getStatsByMonth(interval: WeplanInterval): List<StatSample>

    fun getStatsByYear(interval: WeplanInterval): List<StatSample>

    interface StatSample {
        val bytesIn: Long
        val bytesOut: Long
        val durationMillis: Long
        val uptimeMillis: Long
        val isActive: Boolean?
        val endDate: WeplanDate
        val isRoaming: Boolean?
        val startDate: WeplanDate
        val state: UsageState
        val uid: Int
    }
}
