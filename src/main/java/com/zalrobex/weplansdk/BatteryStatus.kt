/*
 * Describes one battery event tied to a location, with start, end, min and max charge percentages,
 * time spent in each charging state, and a cell snapshot for each state. The defaults object adds
 * extension helpers that derive a range, a total time, a charging flag and a cell-validity check
 * from those fields alone.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import kotlin.math.abs

interface BatteryStatus : GeoReferencedEvent {
    override val date: WeplanDate
    val cellCharging: CellSnapshot?
    val cellDischarging: CellSnapshot?
    val cellFull: CellSnapshot?
    val cellNotCharging: CellSnapshot?
    val batteryStartPercentageLevel: Int
    val batteryEndPercentageLevel: Int
    val minBatteryPercentageLevel: Int
    val maxBatteryPercentageLevel: Int
    val chargingTimeInMillis: Long
    val fullTimeInMillis: Long
    val dischargingTimeInMillis: Long
    val notChargingTimeInMillis: Long

    object BatteryStatusDefaults {
        fun BatteryStatus.getBatteryRange(): Int {
            return Math.max(100, abs(this.maxBatteryPercentageLevel - this.minBatteryPercentageLevel))
        }

        fun BatteryStatus.getTotalTimeInMillis() =
            this.chargingTimeInMillis + this.fullTimeInMillis + this.dischargingTimeInMillis + this.notChargingTimeInMillis

        fun BatteryStatus.isChargingOrFull() = this.chargingTimeInMillis > 0 || this.fullTimeInMillis > 0

        fun BatteryStatus.hasValidCell(): Boolean {
            // True when at least one of the four state snapshots has an identity whose isValid is
            // true; a null snapshot or a null identity counts as not valid.
            return (cellCharging?.identity?.isValid == true) ||
                    (cellDischarging?.identity?.isValid == true) ||
                    (cellFull?.identity?.isValid == true) ||
                    (cellNotCharging?.identity?.isValid == true)
        }
    }
}
