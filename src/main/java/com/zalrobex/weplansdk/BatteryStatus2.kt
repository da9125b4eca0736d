/*
 * Battery status codes 1 to 5 with readable names; fromValue maps any other code, such as 0 or 9,
 * to UNKNOWN.
 */
package com.zalrobex.weplansdk

enum class BatteryStatus2(val value: Int, val readableName: String) {
    UNKNOWN(1, "Unknown"),
    CHARGING(2, "Charging"),
    DISCHARGING(3, "Discharging"),
    NOT_CHARGING(4, "NotCharging"),
    FULL(5, "Full");

    companion object Resolver {
        fun fromValue(value: Int): BatteryStatus2 {
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
