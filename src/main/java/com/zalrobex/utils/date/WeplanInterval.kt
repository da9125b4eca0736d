package com.zalrobex.utils.date

/**
 * A span of time from startMillis to endMillis. Two intervals are equal when both ends are.
 */
data class WeplanInterval(val startMillis: Long, val endMillis: Long) {

    constructor(startDate: WeplanDate, endDate: WeplanDate) : this(startDate.millis, endDate.millis)

    val startDateTime: WeplanDate get() = WeplanDate(startMillis)

    val endDateTime: WeplanDate get() = WeplanDate(endMillis)
}
