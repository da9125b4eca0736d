/*
 * Maps a Wi-Fi RSSI or a cell's signal dBm to the first configured threshold range that contains
 * it. When nothing matches, or the cell has no signal strength, the unbounded Int range is
 * returned.
 */
package com.zalrobex.weplansdk

import kotlin.math.abs
import kotlin.ranges.IntRange

interface SignalRangeRepository : SettingsHolder2<CellSignalThresholds> {

    fun getRangeByWifiRssi(wifiRssi: Int) : IntRange {
        return getSettings().wifiRssiRangeThresholds.firstOrNull {
            // The sign is normalised before matching, so RSSI 65 and RSSI -65 both test as -65.
            it.contains(-abs(wifiRssi))
        } ?: getDefaultRange()
    }

    fun getRangeByCell(cell: CellSnapshot) : IntRange {
        cell.signalStrength?.let { signalStrength ->
            return getSettings().getRangeBySignal(signalStrength).firstOrNull {
                it.contains(-abs(signalStrength.dbm))
            } ?: getDefaultRange()
        }

        return getDefaultRange()
    }

    companion object {
        private val defaultRange = IntRange(Int.MIN_VALUE, Int.MAX_VALUE)

        fun getDefaultRange(): IntRange = defaultRange
    }
}
