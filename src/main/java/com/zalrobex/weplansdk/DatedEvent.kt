package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * An event filed under a date of its own, which may differ from the date it was taken.
 */
interface DatedEvent {
    val defaultDatetime: WeplanDate
    val isRoaming: Boolean
}
