package com.zalrobex.utils.date

import android.os.Build
import android.os.SystemClock
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.MutableDateTime

private const val FORMAT_DAY = "dd/MM HH:mm:ss"

/**
 * With no milliseconds given, the current time is used. By default the zone is UTC.
 */
class WeplanDate @JvmOverloads constructor(milliseconds: Long? = null, val timezone: String? = DateTimeZone.UTC.toString()) {

    var millis: Long

    private val timeZone: DateTimeZone

    init {
        // An id that cannot be resolved falls back to UTC rather than failing construction.
        timeZone = try {
            DateTimeZone.forID(timezone)
        } catch (e: IllegalArgumentException) {
            DateTimeZone.UTC
        } catch (e: Exception) {
            DateTimeZone.UTC
        }
        millis = milliseconds ?: when {
            // On API 33 and up, network time is tried first. It throws until network time is
            // available, so the device clock is the fallback.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                try {
                    SystemClock.currentNetworkTimeClock().millis()
                } catch (ignore: Exception) {
                    DateTime.now(timeZone).millis
                }
            }
            else -> DateTime.now(timeZone).millis
        }
    }

    /**
     * Expects an ISO-8601 string. Any other format throws IllegalArgumentException.
     */
    constructor(time: String) : this(DateTime.parse(time).millis)
    constructor(isUTC: Boolean) : this(timezone = (if (isUTC) DateTimeZone.UTC else DateTimeZone.getDefault()).toString())
    constructor(dateTime: WeplanDate) : this(dateTime.millis)
    constructor(dateTime: WeplanDate, isUTC: Boolean) : this(
        dateTime.millis,
        (if (isUTC) DateTimeZone.UTC else DateTimeZone.getDefault()).toString()
    )

    fun minusMillis(millis: Long): WeplanDate {
        return WeplanDate(this.millis.minus(millis), timezone)
    }

    fun withTimeAtStartOfDay(): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).withTimeAtStartOfDay().millis, timezone)
    }

    /**
     * Month arithmetic clamps to the month's last day, so Jan 31 plus 1 month gives Feb 28 or 29.
     */
    fun plusMonths(months: Int): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).plusMonths(months).millis, timezone)
    }

    fun plusWeeks(weeks: Int): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).plusWeeks(weeks).millis, timezone)
    }

    /**
     * Days are added in this date's zone, so a day across a DST change can be 23 or 25 hours.
     */
    fun plusDays(days: Int): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).plusDays(days).millis, timezone)
    }

    fun plusHours(hours: Int): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).plusHours(hours).millis, timezone)
    }

    fun plusMinutes(minutes: Int): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).plusMinutes(minutes).millis, timezone)
    }

    fun plusSeconds(seconds: Int): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).plusSeconds(seconds).millis, timezone)
    }

    fun plusMillis(millis: Int): WeplanDate {
        return WeplanDate(DateTime(this.millis, timeZone).plusMillis(millis).millis, timezone)
    }

    /**
     * The add methods change this instance in place. The plus and minus methods return a new
     * instance instead.
     */
    fun addMinutes(minutes: Int) {
        millis = (DateTime(millis, timeZone).plusMinutes(minutes)).millis
    }

    fun addSeconds(seconds: Int) {
        millis = (DateTime(millis, timeZone).plusSeconds(seconds)).millis
    }

    fun addDays(days: Int) {
        millis = (DateTime(millis, timeZone).plusDays(days)).millis
    }

    fun addWeeks(weeks: Int) {
        millis = (DateTime(millis, timeZone).plusWeeks(weeks)).millis
    }

    fun addMonths(months: Int) {
        millis = (DateTime(millis, timeZone).plusMonths(months)).millis
    }

    fun minusMinutes(minutes: Int): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).minusMinutes(minutes).millis, timezone)
    }

    /**
     * Restamos n días a esta fecha
     */
    fun minusDays(days: Int): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).minusDays(days).millis, timezone)
    }

    fun minusWeeks(weeks: Int): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).minusWeeks(weeks).millis, timezone)
    }

    fun minusMonths(weeks: Int): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).minusMonths(weeks).millis, timezone)
    }

    fun isAfter(dateTime: WeplanDate): Boolean {
        return millis > dateTime.millis
    }

    fun isBefore(dateTime: WeplanDate): Boolean {
        return millis < dateTime.millis
    }

    fun isBeforeOrEqual(dateTime: WeplanDate): Boolean {
        return millis <= dateTime.millis
    }

    /**
     * Compares against the device clock, not the network clock tried in the constructor.
     */
    fun isBeforeNow(): Boolean {
        return millis < DateTime.now(timeZone).millis
    }

    fun isAfterNow(): Boolean {
        return millis > DateTime.now(timeZone).millis
    }

    fun dayOfWeek(): Int {
        return DateTime(millis, timeZone).dayOfWeek
    }

    /**
     * Devuelve el número del día sobre un mes.
     * El primer día del mes es 1 y el último 31 (dependiendo del mes).
     */
    fun dayOfMonth(): Int {
        return DateTime(millis, timeZone).dayOfMonth
    }

    /**
     * Devuelve el día correpondiente a un año.
     * El primer día del año es 1 y el último 365 (o 366 si el año es bisiesto).
     */
    fun dayOfYear(): Int {
        return DateTime(millis, timeZone).dayOfYear
    }

    fun monthOfYear(): Int {
        return DateTime(millis, timeZone).monthOfYear
    }

    /**
     * Devuelve la hora del día
     * 0 es el bloque 00:00 a 00:59, y el último valor es el bloque 23 (11pm a medianoche)
     */
    fun hourOfDay(): Int {
        return DateTime(millis, timeZone).hourOfDay
    }

    /**
     * Devuelve los minutos que han transcurrido desde el último cambio de hora
     */
    fun minuteOfHour(): Int {
        return DateTime(millis, timeZone).minuteOfHour
    }

    /**
     * Devuelve los minutos que han transcurrido desde el comienzo del día
     */
    fun minuteOfDay(): Int {
        return DateTime(millis, timeZone).minuteOfDay
    }

    /**
     * Ponemos la fecha al inicio de su hora (minutos, segundos y milisegundos a 0)
     */
    fun withTimeAtStartOfHour(): WeplanDate {
        val c = MutableDateTime(millis, timeZone)
        c.minuteOfHour = 0
        c.secondOfMinute = 0
        c.millisOfSecond = 0
        return WeplanDate(c.millis, timezone)
    }

    /**
     * Ponemos la fecha en el primer día del mes con tiempo de inicio de día(00:00:000.000)
     */
    fun withDayAtStartOfMonth(): WeplanDate {
        return WeplanDate(DateTime(millis, timeZone).withDayOfMonth(1).withTimeAtStartOfDay().millis, timezone)
    }

    /**
     * Ponemos la fecha en el last day of the month with a time at end of day
     */
    fun withDayAtEndOfMonth(): WeplanDate {
        // This takes the first day of the next month and steps back 1 ms, e.g. Jan 31
        // 23:59:59.999.
        return WeplanDate(WeplanDate(millis, timezone)
            .withDayAtStartOfMonth()
            .plusMonths(1)
            .minusMillis(1).millis, timezone)
    }

    /**
     * Pasamos a un tiempo local
     */
    fun toLocalDate(): WeplanDate {
        // The instant is kept and only the zone used for field values changes.
        return WeplanDate(this, false)
    }

    /**
     * Volvemos a UTC
     */
    fun toUtcDate(): WeplanDate {
        // The copy constructor falls back to the default UTC zone.
        return WeplanDate(this)
    }

    override fun toString(): String {
        return DateTime(millis, timeZone).toString()
    }

    /**
     * Formatting goes through WeplanDateUtils, which prints in the JVM default zone, not this
     * date's zone.
     */
    fun toFormattedString(pattern: String = FORMAT_DAY) = WeplanDateUtils.format(this, pattern)

    fun print(pattern: String = WeplanDateUtils.Format.DATE_AND_TIME, locale: Locale = Locale.getDefault()): String {
        return WeplanDateUtils.print(this, pattern, locale)
    }

}
