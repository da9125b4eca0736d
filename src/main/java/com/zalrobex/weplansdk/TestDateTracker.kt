package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * Web analysis settings with the date of the latest test; the web counterpart of
 * LatestTestDateRepository.
 */
interface TestDateTracker : SettingsHolder2<WebAnalysisConfig2> {
    fun updateLatestTestDate(date: WeplanDate = WeplanDateUtils.now())
    fun getLatestTestDate(): WeplanDate
    fun resetLatestTestDate()
    fun refresh()
}
