/*
 * Static helpers around WeplanDate and Joda-Time: current-time factories, Joda setup, minute
 * differences and pattern formatting. Formatting reads only a date's millis and prints in the
 * device's default zone, so a WeplanDate's own zone never changes the text.
 */
package com.zalrobex.utils.date

import android.content.Context
import java.util.Locale
import net.danlew.android.joda.JodaTimeAndroid
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat

class WeplanDateUtils {

    internal object Format {
        const val DATE_AND_TIME = "yyyy-MM-dd HH:mm:ss"
    }

    companion object {

        /**
         * The epoch millis are the same whichever isUTC is passed, because the flag only selects
         * the zone of the temporary date.
         */
        @JvmOverloads
        fun nowMillis(isUTC: Boolean = true): Long {
            return now(isUTC).millis
        }

        @JvmOverloads
        fun now(isUTC: Boolean = true): WeplanDate {
            return WeplanDate(isUTC)
        }

        fun init(context: Context) {
            JodaTimeAndroid.init(context)
        }

        val defaultTimeZone get() = DateTimeZone.getDefault().toString()

        /**
         * Devuelve los minutos entre dos WeplanDate
         */
        fun minutesBetween(dateTimeStart: WeplanDate, dateTimeEnd: WeplanDate): Int {
            // Counts whole minutes and truncates, so dates 90 seconds apart give 1, and an end
            // before the start gives a negative count.
            return Minutes.minutesBetween(
                DateTime(dateTimeStart.millis),
                DateTime(dateTimeEnd.millis)
            ).minutes
        }

        fun formatDateTime(date: WeplanDate): String {
            return Companion.formatDateTime(date.millis)
        }

        /**
         * Formatea los milisegundos con el formato de fecha y hora
         */
        fun formatDateTime(millis: Long): String {
            return DateTimeFormat.forPattern(Format.DATE_AND_TIME).print(millis)
        }

        fun format(date: WeplanDate, pattern: String = Format.DATE_AND_TIME): String {
            return DateTimeFormat.forPattern(pattern).print(date.millis)
        }

        /**
         * Unlike format, this applies the given locale, which matters for month or day names in
         * the pattern.
         */
        fun print(date: WeplanDate, pattern: String = Format.DATE_AND_TIME, locale: Locale = Locale.getDefault()): String {
            return DateTimeFormat.forPattern(pattern).withLocale(locale).print(date.millis)
        }
    }
}
