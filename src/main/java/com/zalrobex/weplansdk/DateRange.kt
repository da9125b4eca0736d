package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * A closed mobility interval: its dominant activity and when it started and ended.
 */
interface DateRange {
    fun getProvider(): DetectedActivityType
    fun getDateStart(): WeplanDate
    fun getDateEnd(): WeplanDate
}
