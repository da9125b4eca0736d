/*
 * Supplies inherited defaults for analytics data: no aggregation, a custom sync policy sending
 * batches as event arrays, and the indoor/outdoor event type.
 */
package com.zalrobex.weplansdk

interface AnalyticsSettings : PeriodicDataSource<DeviceSnapshot2, CellDataSource2>,
    CellSettingsRepository2 {
    override fun getPolicy(): AggregationPolicy = AggregationPolicy.NoAggregationPolicy
    override fun getConfig(): SyncPolicy =
        SyncPolicy.CustomSyncPolicy(serializationMethod = BatchFormat.AsArrayEvents)

    override fun getDao(): SdkEventType2<DeviceSnapshot2, CellDataSource2> =
        SdkEventType2.IndoorOutdoorEventType
}
