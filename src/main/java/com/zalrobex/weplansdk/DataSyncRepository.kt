package com.zalrobex.weplansdk

interface DataSyncRepository : PeriodicDataSource<CellInfoBase, AggregatedCellInfo>, SignalRangeRepository {
    /**
     * Cell data syncs as an array of events on the cell queue, aggregated hourly.
     */
    override fun getSyncConfig(): SyncPolicy = SyncPolicy.CustomSyncPolicy(serializationMethod = BatchFormat.AsArrayEvents)

    override fun getSyncQueue(): SyncEventType = SyncEventType.CellDataEventType

    override fun getSyncPolicy(): AggregationPolicy<CellInfoBase, AggregatedCellInfo> = AggregationPolicy.HourlyAggregationPolicy
}
