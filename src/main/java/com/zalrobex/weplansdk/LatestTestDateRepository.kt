/*
 * Holds the date of the latest video test along with its settings. Calling update without a date
 * records the current time.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface LatestTestDateRepository : SettingsHolder2<VideoTestConfig> {
    fun updateLatestTestDate(date: WeplanDate = WeplanDateUtils.now())
    fun getLatestTestDate(): WeplanDate
    fun resetLatestTestDate()
}
