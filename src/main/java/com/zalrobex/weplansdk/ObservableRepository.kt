package com.zalrobex.weplansdk

interface ObservableRepository : PeriodicDataSource<NetworkSnapshot2, ExtendedData>,
        SyncDateStore {

    override fun getDefaultKpiMetadata(): SdkEventType2<NetworkSnapshot2, ExtendedData> {
        throw NotImplementedError()
    }

    /**
     * Snapshots are kept as-is, without aggregation.
     */
    override fun getDefaultSource(): AggregationPolicy {
        return AggregationPolicy.NoAggregationPolicy
    }

    /**
     * Synced data is sent as a batch formatted as an array of events.
     */
    override fun getDefaultConfig(): SyncPolicy {
        return SyncPolicy.CustomSyncPolicy(
            dataBatchFormat = BatchFormat.AsArrayEvents
        )
    }
}
