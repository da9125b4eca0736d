@file:JvmName("WeplanDateExtensionsKt")

package com.zalrobex.mycoverage.commons.extensions

import com.zalrobex.utils.date.WeplanDate

import org.joda.time.format.DateTimeFormat

/**
 * The pattern "EEEE d MMMM" prints the full weekday, the day number and the full month name in the
 * default locale.
 */
fun WeplanDate.getDayFormatted(): String {
    val formatter = DateTimeFormat.forPattern("EEEE d MMMM")
    return formatter.print(millis)
}
