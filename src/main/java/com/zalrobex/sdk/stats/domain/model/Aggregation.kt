/*
 * Defines how timestamps are grouped. Each kind truncates a date to the start of its bucket, gives
 * an interval for a date, and formats a date as a label. Custom groups by a number of minutes
 * counted from midnight, Hourly groups by hour, and Daily groups by day.
 */
package com.zalrobex.sdk.stats.domain.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.date.WeplanInterval
import org.joda.time.format.DateTimeFormat
import java.util.Locale
import kotlin.math.max

sealed class Aggregation {
    abstract fun parseDate(date: WeplanDate): WeplanDate
    abstract fun getInterval(date: WeplanDate): WeplanInterval
    abstract fun format(date: WeplanDate): String

    class Custom(val minutes: Int) : Aggregation() {

        /**
         * Counts whole buckets from midnight. With minutes 15, 10:37 is 637 minutes past midnight,
         * 637 / 15 = 42 steps, and 42 × 15 = 630, giving 10:30. A minutes value of zero or less is
         * treated as 1, which avoids division by zero.
         */
        override fun parseDate(date: WeplanDate): WeplanDate {
            val truncate = date.withTimeAtStartOfDay()
            val minutesPast = WeplanDateUtils.minutesBetween(truncate, date)
            val minutesTruncate = max(1, minutes)
            val truncateSteps = (minutesPast / minutesTruncate)
            val truncateMinutes = minutesTruncate * truncateSteps
            return WeplanDate(truncate).plusMinutes(truncateMinutes)
        }

        override fun getInterval(date: WeplanDate): WeplanInterval {
            // The interval starts at the top of the hour containing date, not at the Custom
            // bucket, and spans minutes minutes.
            val truncate = Hourly.parseDate(date)
            return WeplanInterval(truncate, truncate.plusMinutes(minutes))
        }

        override fun format(date: WeplanDate): String {
            return DateTimeFormat.forPattern("HH:mm").print(date.millis)
        }
    }

    object Hourly : Aggregation() {
        override fun parseDate(date: WeplanDate): WeplanDate {
            return date.withTimeAtStartOfHour()
        }

        override fun getInterval(date: WeplanDate): WeplanInterval {
            val truncate = parseDate(date)
            return WeplanInterval(truncate, truncate.plusHours(1))
        }

        override fun format(date: WeplanDate): String {
            return DateTimeFormat.forPattern("HH:mm").print(date.millis)
        }
    }

    object Daily : Aggregation() {
        override fun parseDate(date: WeplanDate): WeplanDate {
            return date.toLocalDate().withTimeAtStartOfDay()
        }

        override fun getInterval(date: WeplanDate): WeplanInterval {
            // The interval starts at the top of the hour containing date and spans one day.
            val truncate = Hourly.parseDate(date)
            return WeplanInterval(truncate, truncate.plusDays(1))
        }

        override fun format(date: WeplanDate): String {
            // Weekday and month names follow Joda's default locale, and the label is uppercased in
            // the default locale.
            return DateTimeFormat.forPattern("EEEE dd MMMM").print(date.millis).uppercase(Locale.getDefault())
        }
    }
}
