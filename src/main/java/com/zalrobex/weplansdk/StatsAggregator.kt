/*
 * Contract for components that aggregate stats from a start date over a daily, weekly or monthly
 * period, returning time windows both as a map keyed by int and as a list.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface StatsAggregator {

    fun aggregate(startDate: WeplanDate, aggregation: AggregationPeriod): AggregatedStats
    val name: String

    interface AggregatedStats {
        val dateStart: WeplanDate
        val statsMap: Map<Int, TimeWindow>
        val statsList: List<TimeWindow>
    }

    enum class AggregationPeriod {
        Daily, Weekly, Monthly
    }
}
