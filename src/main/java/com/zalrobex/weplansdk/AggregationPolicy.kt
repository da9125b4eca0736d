/*
 * Defines how events are bucketed in time: a policy gives a slot length in minutes, whether only
 * geo-referenced events count, and whether it is enabled. The three built-in policies use 60, 1440
 * and 0 minutes, none filters by geo-reference, and all are enabled.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import kotlin.math.max

interface AggregationPolicy {
    fun getGranularityInMinutes(): Int
    /**
     * With the filter off, as in every built-in policy, any event is valid.
     */
    fun isValidData(datableInfo: GeoReferencedEvent): Boolean {
        return datableInfo.isGeoReferenced || !applyGeoReferenceFilter()
    }

    // Rounds the date down to the start of its granularity slot within the day
    fun getAggregationDate(originalDateTime: WeplanDate): WeplanDate {
        return with(originalDateTime) {
            val zeroHoursDate = withTimeAtStartOfDay()
            // A granularity of 0, as in NoAggregationPolicy, becomes 1 so the division below never
            // divides by zero.
            val gap = max(1, this@AggregationPolicy.getGranularityInMinutes())
            val minutesFromTheDayStart = WeplanDateUtils.minutesBetween(zeroHoursDate, originalDateTime)
            // Example: hourly at 14:37 gives 877 minutes, 877/60 = 14, 14*60 = 840, so 14:00;
            // daily always gives the start of the day.
            WeplanDate(zeroHoursDate).plusMinutes((minutesFromTheDayStart / gap) * gap)
        }
    }

    fun applyGeoReferenceFilter(): Boolean
    fun isEnabled(): Boolean

    object HourlyAggregationPolicy : AggregationPolicy {
        override fun getGranularityInMinutes(): Int = 60

        override fun applyGeoReferenceFilter(): Boolean = false

        override fun isEnabled(): Boolean = true
    }

    object DailyAggregationPolicy : AggregationPolicy {
        override fun getGranularityInMinutes(): Int = 24 * 60

        override fun applyGeoReferenceFilter(): Boolean = false

        override fun isEnabled(): Boolean = true
    }

    object NoAggregationPolicy : AggregationPolicy {
        override fun getGranularityInMinutes(): Int = 0

        override fun applyGeoReferenceFilter(): Boolean = false

        override fun isEnabled(): Boolean = true
    }
}
