/*
 * Declares a data source of battery status records that also carry cell granularity, with
 * operations to create a record, look one up by timestamp, granularity and subscription, and
 * update it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface BatteryStatusRepository<BATTERY_STATUS: CellGranularitySource> : DataSource<BATTERY_STATUS> {
    fun createBatteryStatusData(
        dateTime: WeplanDate,
        granularity: Int,
        sdkSubscription: SdkSubscription
    ): BATTERY_STATUS

    fun getBatteryStatus(timestamp: Long, granularity: Int, sdkSubscription: SdkSubscription): BATTERY_STATUS?
    fun update(appUsage: BATTERY_STATUS)

    interface BatteryStatusListener : CellGranularitySource {
        fun updateData(batteryStatus: BatteryStatus)
    }
}
