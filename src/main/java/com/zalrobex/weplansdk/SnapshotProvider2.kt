/*
 * Describes a snapshot of device and network state together with a clock reading. It also supplies
 * a fallback snapshot whose members return empty or unknown values.
 */
package com.zalrobex.weplansdk

import android.os.SystemClock
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface SnapshotProvider2 {

    fun getElapsedMillis(): Long
    val source: CellStats
    val connectionState: BatteryOptimizationMode
    val isUnknownState: Boolean
    val cellInfo: DeviceInfo3
    val isUnknownCell: Boolean
    val signal: NetworkDetail?
    val isRoaming: Boolean
    val now: WeplanDate


    object SnapshotHelper {
        /**
         * Subtracts elapsed millis from now. For example, now.millis of 1,000,000 and elapsed of
         * 400,000 give a date at 600,000 millis.
         */
        fun SnapshotProvider2.getDate(): WeplanDate {
            return WeplanDate(now.millis - getElapsedMillis())
        }
    }

    object UnknownSnapshot : SnapshotProvider2 {
        /**
         * Time since boot, so getDate on this object yields roughly the moment the device booted.
         */
        override fun getElapsedMillis(): Long = SystemClock.elapsedRealtime()
        override val source: CellStats
            get() = CellStats.EmptyStats
        override val connectionState: BatteryOptimizationMode
            get() = BatteryOptimizationMode.Unknown
        override val isUnknownState: Boolean
            get() = ToggleState.Unknown.isEnabled
        override val cellInfo: DeviceInfo3
            get() = DeviceInfo3.Empty
        override val isUnknownCell: Boolean
            get() = ScreenState.UNKNOWN.isOn
        override val signal: NetworkDetail
            get() = NetworkDetail.Empty
        override val isRoaming: Boolean
            get() = false
        /**
         * Read fresh on each access, so two reads can differ.
         */
        override val now: WeplanDate
            get() = WeplanDateUtils.now()

    }

}
