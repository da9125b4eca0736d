/*
 * Maps integer battery health codes to named values with display names; fromValue scans the
 * entries and falls back to BATTERY_HEALTH_UNKNOWN for any code without a match, such as 0.
 */
package com.zalrobex.weplansdk

enum class BatteryHealth(val value: Int, val readableName: String) {
    BATTERY_HEALTH_COLD(7, "Cold"),
    BATTERY_HEALTH_DEAD(4, "Dead"),
    BATTERY_HEALTH_GOOD(2, "Good"),
    BATTERY_HEALTH_OVERHEAT(3, "Overheat"),
    BATTERY_HEALTH_OVER_VOLTAGE(5, "OverVoltage"),
    BATTERY_HEALTH_UNKNOWN(1, "Unknown"),
    BATTERY_HEALTH_UNSPECIFIED_FAILURE(6, "UnspecifiedFailure");

    companion object {
        fun fromValue(value: Int): BatteryHealth {
            return values().firstOrNull { it.value == value } ?: BATTERY_HEALTH_UNKNOWN
        }
    }
}
