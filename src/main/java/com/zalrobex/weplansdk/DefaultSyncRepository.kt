/*
 * Supplies default sync settings for Wi-Fi scan data: no aggregation, a custom sync policy that
 * sends batches as event arrays, and the Wi-Fi scan event type as its DAO; implementers may
 * override each one.
 */
package com.zalrobex.weplansdk

interface DefaultSyncRepository : PeriodicDataSource<WifiScanSnapshot, IdentifiableEntity>,
    DataSettingsRepository {

    override fun getPolicy(): AggregationPolicy =
        AggregationPolicy.NoAggregationPolicy

    override fun getConfig(): SyncPolicy =
        SyncPolicy.CustomSyncPolicy(serializationMethod = BatchFormat.AsArrayEvents)

    override fun getDao(): SdkEventType2<WifiScanSnapshot, IdentifiableEntity> =
        SdkEventType2.ScanWifiEventType
}
