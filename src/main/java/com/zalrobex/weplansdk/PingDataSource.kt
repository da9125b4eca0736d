/*
 * Gives a periodic ping source its defaults: a custom sync policy that serializes events as an
 * array, the ping event type for storage, and no aggregation. Implementers may override each.
 */
package com.zalrobex.weplansdk

/**
 * Periodic data source of ping results.
 */
interface PingDataSource : PeriodicDataSource<NetworkCellInfo, CellSubscription> {
    override fun getConfig(): SyncPolicy {
        return SyncPolicy.CustomSyncPolicy(
            serializationMethod = BatchFormat.AsArrayEvents
        )
    }

    override fun getDao(): SdkEventType2<NetworkCellInfo, CellSubscription> {
        return SdkEventType2.PingEventType
    }

    override fun getPolicy(): AggregationPolicy {
        return AggregationPolicy.NoAggregationPolicy
    }
}
