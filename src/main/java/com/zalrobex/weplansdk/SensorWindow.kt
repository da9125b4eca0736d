package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * A window of sensor readings: the mobility the sensors suggest over it and when it started.
 */
interface SensorWindow {
    val sensorList: MobilityState
    val startDate: WeplanDate
}
