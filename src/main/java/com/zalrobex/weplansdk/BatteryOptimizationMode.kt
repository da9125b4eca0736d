/*
 * Maps battery-optimization states between the SDK's own codes and separate Android codes, falling
 * back to Unknown when no entry matches; for example fromValue(1) gives Enabled while
 * fromAndroidValue(1) gives Disabled.
 */
package com.zalrobex.weplansdk

enum class BatteryOptimizationMode(val value: Int, protected val androidValue: Int) {
    Unknown(-1, -1),

    Disabled(0, 1),

    WhiteListed(2, 2),

    Enabled(1, 3);


    companion object {
        fun fromValue(value: Int): BatteryOptimizationMode {
            return BatteryOptimizationMode.values().firstOrNull { it.value == value } ?: Unknown
        }

        fun fromAndroidValue(androidValue: Int): BatteryOptimizationMode {
            return BatteryOptimizationMode.values().firstOrNull { it.androidValue == androidValue } ?: Unknown
        }
    }
}
