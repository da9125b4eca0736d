package com.zalrobex.weplansdk

interface CellGranularitySource : BatteryStatus, SettingsSource {
    val granularity: Int

    /**
     * Each default forwards to BatteryStatusDefaults, passing the source as the BatteryStatus it
     * extends, so the behaviour stays identical to it.
     */
    object CellGranularityDefaults {
        fun getSignalStrength(batteryStatus: CellGranularitySource): Int {
            return BatteryStatus.BatteryStatusDefaults.getSignalStrength(batteryStatus)
        }

        fun isValid(batteryStatus: CellGranularitySource): Boolean {
            return BatteryStatus.BatteryStatusDefaults.isValid(batteryStatus)
        }

        fun isEnabled(batteryStatus: CellGranularitySource): Boolean {
            return BatteryStatus.BatteryStatusDefaults.isEnabled(batteryStatus)
        }

        fun getTimeStamp(batteryStatus: CellGranularitySource): Long {
            return BatteryStatus.BatteryStatusDefaults.getTimeStamp(batteryStatus)
        }
    }
}
