/*
 * Stores the last processed dates for daily data and for daily, weekly and monthly usage, and
 * builds from them the lists of periods that come after each stored date. Each list starts at
 * whichever is later: one period after the stored date, or a settings-based limit counted back
 * from getLastDate. It runs up to but not including getLastDate. updateDates sets all four stored
 * dates in one call.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface UsageDates : ConfigSettingsRepository {
    fun updateDates(dataDaily: WeplanDate, usageDaily: WeplanDate, usageWeekly: WeplanDate, usageMonthly: WeplanDate)

    fun getDataDaily(): WeplanDate
    fun getUsageWeekly(): WeplanDate
    fun getUsageMonthly(): WeplanDate
    fun getLastDate(): WeplanDate
    fun getUsageDaily(): WeplanDate
    fun getUsageDailyList(): List<WeplanDate>
    fun getUsageWeeklyList(): List<WeplanDate>
    fun getUsageMonthlyList(): List<WeplanDate>
    fun getDataDailyList(): List<WeplanDate>

    object UsageDatesDefaults {
        private fun UsageDates.buildDailyList(maxDays: Int, startDate: WeplanDate) : List<WeplanDate> {
            val days = mutableListOf<WeplanDate>()
            val endDate = getLastDate()
            var usageDate = endDate.minusDays(maxDays)

            // The later start wins. Example: with the end at noon on the 20th, maxDays 7 and a
            // stored date of the 16th, the limit is the 13th, so the start is the 17th and days 17
            // to 20 are listed.
            if (startDate.isAfter(usageDate)) {
                usageDate = startDate.withTimeAtStartOfDay()
            }

            while(endDate.isAfter(usageDate)) {
                // A copy is added because addDays below advances usageDate in place. Without the
                // copy, every entry would point to the same moving date.
                days.add(WeplanDate(usageDate))
                usageDate.addDays(1)
            }

            return days
        }

        private fun UsageDates.buildWeeklyList(maxWeeks: Int, startDate: WeplanDate): List<WeplanDate> {
            val weeks = mutableListOf<WeplanDate>()
            val endDate = getLastDate()
            var usageDate = endDate.minusWeeks(maxWeeks)

            if (startDate.isAfter(usageDate)) {
                usageDate = startDate.withTimeAtStartOfDay()
            }

            while(endDate.isAfter(usageDate)) {
                weeks.add(WeplanDate(usageDate))
                // Uses the same copy-then-advance pattern as the daily list, one week per step.
                usageDate.addWeeks(1)
            }

            return weeks
        }

        private fun UsageDates.buildMonthlyList(maxMonths: Int, startDate: WeplanDate): List<WeplanDate> {
            val months = mutableListOf<WeplanDate>()
            val endDate = getLastDate()
            var usageDate = endDate.minusMonths(maxMonths)

            if (startDate.isAfter(usageDate)) {
                usageDate = startDate.withTimeAtStartOfDay()
            }

            while(endDate.isAfter(usageDate)) {
                months.add(WeplanDate(usageDate))
                // Uses the same copy-then-advance pattern, one month per step.
                usageDate.addMonths(1)
            }

            return months
        }

        fun getUsageDailyListDefault(usageDates: UsageDates): List<WeplanDate> {
            return usageDates.buildDailyList(usageDates.getSettings().usageMaxDays, usageDates.getUsageDaily().plusDays(1))
        }
        fun getDataDailyListDefault(usageDates: UsageDates): List<WeplanDate> {
            return usageDates.buildDailyList(usageDates.getSettings().dataMaxDays, usageDates.getDataDaily().plusDays(1))
        }

        fun getUsageMonthlyListDefault(usageDates: UsageDates): List<WeplanDate> {
            return usageDates.buildMonthlyList(usageDates.getSettings().usageMaxMonths, usageDates.getUsageMonthly().plusMonths(1))
        }
        fun getUsageWeeklyListDefault(usageDates: UsageDates): List<WeplanDate> {
            return usageDates.buildWeeklyList(usageDates.getSettings().usageMaxWeeks, usageDates.getUsageWeekly().plusWeeks(1))
        }
        fun getTodayDefault(usageDates: UsageDates): WeplanDate {
            // Returns today at midnight and ignores its argument.
            return WeplanDateUtils.now().withTimeAtStartOfDay()
        }

    }

}
