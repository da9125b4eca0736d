/*
 * Lists accessors for the SDK's repositories and data sources, and resolves the periodic data
 * source for a given event type. getPeriodicDataSource maps each fixed event type to the result of
 * one accessor and casts it. The mapping therefore depends on those results also implementing
 * PeriodicDataSource. Any AnyEventType gets a generic manager instead.
 */
package com.zalrobex.weplansdk

interface KpiRepositoryProvider {

    fun getKpiGlobalSettings(): KpiGlobalSettingsHolder
    fun getCellDataDefinition(): CellDataDefinition
    fun getUsageStatsDataSource(): UsageStatsDataSource
    fun getSyncSettings(): SyncSettings
    fun getDefaultSyncRepository(): DefaultSyncRepository
    fun getObservableRepository(): ObservableRepository
    fun getAnalyticsSettings(): AnalyticsSettings
    fun getStatsSyncRepository(): StatsSyncRepository
    fun getScanRepository() : ScanRepository
    fun getDatableSource(): DatableSource
    fun getSpeedTestRepository() : CellSettingsProvider
    fun getVideoRepository() : VideoPeriodicDataSource
    fun getWebRepository() : CellPolicyProvider

    fun getPingDataSource(): PingDataSource
    fun getDataSyncRepository(): DataSyncRepository
    fun getDatableConfig(): DatableConfig
    fun getEventSettings(): EventSettings
    fun getSdkConfigRepository(): SdkConfigRepository
    fun getIndoorEventSource(): IndoorEventSource

    /**
     * The casts check only the raw PeriodicDataSource type at runtime. A source that does not
     * implement it throws ClassCastException here. A mismatch in SNAPSHOT or DATA shows up only
     * later, where the values are used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <SNAPSHOT: Any, DATA: SdkInfo2> getPeriodicDataSource(
        kpiMetadata: SdkEventType2<SNAPSHOT, DATA>
    ): PeriodicDataSource<SNAPSHOT, DATA> {
        // This when has no else branch, so it must cover every SdkEventType2 case, and a new event
        // type will not compile until it gets a branch. Every AnyEventType instance gets a newly
        // created GenericKpiDataManager on each call rather than a shared source.
        return when(kpiMetadata) {
            SdkEventType2.AppCellTrafficEventType -> getDatableConfig() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.AppStatsEventType -> getUsageStatsDataSource() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.AppUsageEventType -> getDatableSource() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.BatteryEventType -> getSdkConfigRepository() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.CellDataEventType -> getDataSyncRepository() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.GlobalThroughputEventType -> getStatsSyncRepository() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.IndoorOutdoorEventType -> getAnalyticsSettings() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.LocationEventType -> getIndoorEventSource() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.LocationCellEventType -> getCellDataDefinition() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.NetworkDevicesEventType -> getEventSettings() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.PhoneEventType -> getScanRepository() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.PingEventType -> getPingDataSource() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.ScanWifiEventType -> getDefaultSyncRepository() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.VideoEventType -> getVideoRepository() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.WebEventType -> getWebRepository() as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.SpeedTestEventType -> getSpeedTestRepository() as PeriodicDataSource<SNAPSHOT, DATA>
            is SdkEventType2.AnyEventType -> KpiDataManagerBase.GenericKpiDataManager<DATA, GeoReferencedEvent>() as PeriodicDataSource<SNAPSHOT, DATA>
        }
    }
}
