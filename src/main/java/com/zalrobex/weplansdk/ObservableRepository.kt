/*
 * Supplies defaults for a periodic data source: getDao throws NotImplementedError unless
 * overridden, no aggregation is applied, and synced batches are serialized as arrays of events.
 */
package com.zalrobex.weplansdk

interface ObservableRepository : PeriodicDataSource<NetworkSnapshot2, ExtendedData>,
        SyncDateStore {

    override fun getDao(): SdkEventType2<NetworkSnapshot2, ExtendedData> {
        throw NotImplementedError()
    }

    override fun getPolicy(): AggregationPolicy {
        return AggregationPolicy.NoAggregationPolicy
    }

    override fun getConfig(): SyncPolicy {
        return SyncPolicy.CustomSyncPolicy(
            serializationMethod = BatchFormat.AsArrayEvents
        )
    }
}
