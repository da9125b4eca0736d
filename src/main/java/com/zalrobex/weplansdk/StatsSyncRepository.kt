/*
 * Fixes the sync setup for traffic session stats: batches serialized as arrays of events, no
 * aggregation, and the global throughput event type. Members not overridden here are left to
 * implementers.
 */
package com.zalrobex.weplansdk

interface StatsSyncRepository
    :
    PeriodicDataSource<TrafficSessionStat, CellDataSnapshot>,
    ConnectionSettingsProvider {

    override fun getConfig(): SyncPolicy {
        // Every other setting keeps its default value
        return SyncPolicy.CustomSyncPolicy(
            serializationMethod = BatchFormat.AsArrayEvents
        )
    }

    override fun getPolicy(): AggregationPolicy {
        return AggregationPolicy.NoAggregationPolicy
    }

    override fun getDao(): SdkEventType2<TrafficSessionStat, CellDataSnapshot> {
        return SdkEventType2.GlobalThroughputEventType
    }
}
