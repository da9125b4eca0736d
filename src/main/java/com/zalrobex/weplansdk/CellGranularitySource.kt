/*
 * Adds a granularity value to the battery and SDK info contracts. Each default helper applies one
 * BatteryStatus.BatteryStatusDefaults extension to the given source and returns its result
 * unchanged.
 */
package com.zalrobex.weplansdk

interface CellGranularitySource : BatteryStatus, SdkInfo2 {
    val granularity: Int

    object CellGranularityDefaults {
        /**
         * Despite its name, this returns the battery range computed by BatteryStatusDefaults, not
         * a radio signal value.
         */
        fun getSignalStrength(batteryStatus: CellGranularitySource): Int {
            return with(BatteryStatus.BatteryStatusDefaults) { batteryStatus.getBatteryRange() }
        }

        fun isValid(batteryStatus: CellGranularitySource): Boolean {
            return with(BatteryStatus.BatteryStatusDefaults) { batteryStatus.hasValidCell() }
        }

        fun isEnabled(batteryStatus: CellGranularitySource): Boolean {
            return with(BatteryStatus.BatteryStatusDefaults) { batteryStatus.isChargingOrFull() }
        }

        fun getTimeStamp(batteryStatus: CellGranularitySource): Long {
            return with(BatteryStatus.BatteryStatusDefaults) { batteryStatus.getTotalTimeInMillis() }
        }
    }
}
