package com.zalrobex.sdk.stats.domain.model

import java.util.concurrent.TimeUnit

/**
 * A length of time in milliseconds, with readable forms such as "1h 5m 3s" or "65 min".
 */
class TimeDuration private constructor(val millis: Long) {

    /** Every non-zero unit from days to seconds, e.g. 3,903,000 ms gives "1h 5m 3s". */
    fun toComplexReadableTime(): String {
        val parts = listOf(
            TimeUnit.MILLISECONDS.toDays(millis) to "d",
            TimeUnit.MILLISECONDS.toHours(millis) % 24 to "h",
            TimeUnit.MILLISECONDS.toMinutes(millis) % 60 to "m",
            TimeUnit.MILLISECONDS.toSeconds(millis) % 60 to "s"
        ).filter { it.first != 0L }
        return if (parts.isEmpty()) "${millis}ms" else parts.joinToString(" ") { "${it.first}${it.second}" }
    }

    /** The duration in its largest whole unit, e.g. 3,903,000 ms gives "65 min". */
    fun toSingleReadableTime(): String = when {
        millis >= TimeUnit.HOURS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toHours(millis)} h"
        millis >= TimeUnit.MINUTES.toMillis(1) -> "${TimeUnit.MILLISECONDS.toMinutes(millis)} min"
        millis >= TimeUnit.SECONDS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toSeconds(millis)} s"
        else -> "$millis ms"
    }

    override fun toString(): String = toComplexReadableTime()

    companion object {
        operator fun get(millis: Long): TimeDuration = TimeDuration(millis)
    }
}
