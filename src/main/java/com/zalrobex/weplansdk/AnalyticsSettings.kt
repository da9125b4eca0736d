package com.zalrobex.weplansdk

/**
 * Implementations that don't override these get no aggregation, array-formatted syncing and the
 * indoor/outdoor event source.
 */
interface AnalyticsSettings : PeriodicDataSource<DeviceSnapshot2, CellDataSource2>,
    CellSettingsRepository2 {
    fun getDefaultSettings(): AggregationPolicy = AggregationPolicy.NoAggregationPolicy
    fun getDefaultSyncPolicy(): SyncPolicy =
        SyncPolicy.CustomSyncPolicy(serializationMethod = BatchFormat.AsArrayEvents)

    fun getDefaultEventSource(): SdkEventType2<DeviceSnapshot2, CellDataSource2> =
        SdkEventType2.IndoorOutdoorEventType
}
