/*
 * Declares queries for mobile and WiFi data consumption over a date range, each in a summary and a
 * detail form. Both return a DataConsumption with a start date, state periods and traffic counters
 * keyed by Int.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface DataConsumptionRepository {

    /**
     * Called with no dates, the range runs from today's midnight to the last millisecond of today.
     * Given only a start date, it covers that start's whole day.
     */
    fun getMobileDataConsumption(startDate: WeplanDate = getDefaultStartDate(), endDate: WeplanDate = getDefaultEndDate(startDate)): DataConsumption
    fun getMobileDataConsumptionDetail(startDate: WeplanDate = getDefaultStartDate(), endDate: WeplanDate = getDefaultEndDate(startDate)): DataConsumption

    fun getWifiDataConsumption(startDate: WeplanDate = getDefaultStartDate(), endDate: WeplanDate = getDefaultEndDate(startDate)): DataConsumption
    fun getWifiDataConsumptionDetail(startDate: WeplanDate = getDefaultStartDate(), endDate: WeplanDate = getDefaultEndDate(startDate)): DataConsumption

    interface DataConsumption {
        val dateStart: WeplanDate
        val consumptionList: List<StatePeriod>
        val appConsumptionMap: Map<Int, TrafficCounters>
    }

    private fun getDefaultStartDate(): WeplanDate {
        return WeplanDateUtils.now().withTimeAtStartOfDay()
    }

    // Last millisecond of the start date's day
    private fun getDefaultEndDate(startDate: WeplanDate): WeplanDate {
        // Example: a start at 10:30 is first moved back to 00:00, so the end is 23:59:59.999 of
        // that same day.
        return startDate.withTimeAtStartOfDay().plusDays(1).minusMillis(1)
    }
}
