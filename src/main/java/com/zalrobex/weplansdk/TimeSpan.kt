/*
 * Describes a time interval by its start, end, creation and update dates and its total, duration
 * and gap millis.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface TimeSpan {
    val durationInMillis: Long?
    val totalMillis: Long
    val gapMillis: Long?
    val creationDate: WeplanDate?
    val updateDate: WeplanDate
    val endDate: WeplanDate
    val startDate: WeplanDate
}
