package com.zalrobex.weplansdk

/**
 * Defaults for Wi-Fi scan sync: no aggregation, batches sent as arrays of events, and the scan
 * event DAO.
 */
interface DefaultSyncRepository : PeriodicDataSource<WifiScanSnapshot, IdentifiableEntity>,
    DataSettingsRepository {

    override val policy: AggregationPolicy
        get() = AggregationPolicy.NoAggregationPolicy

    override val config: SyncPolicy
        get() = SyncPolicy.CustomSyncPolicy(batchFormat = BatchFormat.AsArrayEvents)

    override val dao: SdkEventType2<WifiScanSnapshot, IdentifiableEntity>
        get() = SdkEventType2.ScanWifiEventType
}
