package com.zalrobex.weplansdk

/**
 * Defaults are the battery event type, custom sync batched as arrays, and hourly aggregation.
 */
interface SdkConfigRepository: PeriodicDataSource<BatteryStatus, CellGranularitySource> {

    override fun getDefaultPolicy(): SdkEventType2<BatteryStatus, CellGranularitySource> {
        return SdkEventType2.BatteryEventType
    }

    override fun getDefaultSessionConfig(): SyncPolicy {
        return SyncPolicy.CustomSyncPolicy(batchFormat = BatchFormat.AsArrayEvents)
    }

    override fun getDefaultSettings(): AggregationPolicy {
        return AggregationPolicy.HourlyAggregationPolicy
    }
}
