/*
 * Fixes settings for cell traffic snapshots: events serialized as an array batch,
 * CellDataEventType as DAO, and hourly aggregation.
 */
package com.zalrobex.weplansdk

interface DataSyncRepository : PeriodicDataSource<CellTrafficSnapshot, CellInfoBase>, SignalRangeRepository {
    override fun getConfig(): SyncPolicy = SyncPolicy.CustomSyncPolicy(serializationMethod = BatchFormat.AsArrayEvents)

    override fun getDao(): SdkEventType2<CellTrafficSnapshot, CellInfoBase> = SdkEventType2.CellDataEventType

    override fun getPolicy(): AggregationPolicy = AggregationPolicy.HourlyAggregationPolicy
}
