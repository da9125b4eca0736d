/*
 * Exposes a battery optimization mode setting that may be null.
 */
package com.zalrobex.weplansdk

internal interface SettingsProvider2 {
    val settings: BatteryOptimizationMode?
}
