/*
 * Supplies default wiring for a PeriodicDataSource of BatteryStatus over CellGranularitySource:
 * the BatteryEventType DAO, a custom sync policy that serializes batches as array events, and
 * hourly aggregation.
 */
package com.zalrobex.weplansdk

interface SdkConfigRepository: PeriodicDataSource<BatteryStatus, CellGranularitySource> {

    override fun getDao(): SdkEventType2<BatteryStatus, CellGranularitySource> {
        return SdkEventType2.BatteryEventType
    }

    override fun getConfig(): SyncPolicy {
        return SyncPolicy.CustomSyncPolicy(serializationMethod = BatchFormat.AsArrayEvents)
    }

    override fun getPolicy(): AggregationPolicy {
        return AggregationPolicy.HourlyAggregationPolicy
    }
}
