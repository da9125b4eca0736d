/*
 * Maps Android BatteryManager plug constants to named plug types.
 */
package com.zalrobex.weplansdk

import android.os.BatteryManager

enum class PlugType(val value: Int, val readableName: String) {
    UNKNOWN(value = -1, readableName = "Unknown"),
    AC(value = BatteryManager.BATTERY_PLUGGED_AC, readableName = "AC"),
    USB(value = BatteryManager.BATTERY_PLUGGED_USB, readableName = "USB"),
    WIRELESS(value = BatteryManager.BATTERY_PLUGGED_WIRELESS, readableName = "WIRELESS");

    companion object {
        /**
         * Any code other than the three BatteryManager constants, -1 included, maps to UNKNOWN.
         */
        fun fromValue(value: Int): PlugType {
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
