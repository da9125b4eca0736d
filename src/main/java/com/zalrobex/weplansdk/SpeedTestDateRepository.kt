/*
 * Keeps the date of the latest speed test per connection type, along with the speed test settings.
 * Calling update without a date records the current time, while reset takes no connection.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface SpeedTestDateRepository : SettingsHolder2<SpeedTestSettings4> {

    fun updateLatestSpeedTestDate(
        connection: ConnectionType,
        date: WeplanDate = WeplanDateUtils.now()
    )

    fun getLatestSpeedTestDate(connection: ConnectionType): WeplanDate

    fun resetLatestSpeedTestDate()
}
