package com.zalrobex.weplansdk

interface KpiRepositoryProvider {

    val kpiGlobalSettingsHolder: KpiGlobalSettingsHolder
    val cellDataDefinition: CellDataDefinition
    val usageStatsDataSource: UsageStatsDataSource
    val syncSettings: SyncSettings
    val defaultSyncRepository: DefaultSyncRepository
    val observableRepository: ObservableRepository
    val analyticsSettings: AnalyticsSettings
    val statsSyncRepository: StatsSyncRepository
    val scanRepository : ScanRepository
    val datableSource: DatableSource
    val speedTestRepository : CellSettingsProvider
    val videoRepository : VideoRepository
    val webRepository : CellPolicyProvider

    val pingRepository: PingDataSource
    val dataSyncRepository: DataSyncRepository
    val datableConfig: DatableConfig
    val eventSettings: EventSettings
    val sdkConfigRepository: SdkConfigRepository
    val indoorEventSource: IndoorEventSource

    /**
     * Type arguments are unchecked; only the raw PeriodicDataSource type is verified, so a
     * mismatch in SNAPSHOT or DATA surfaces later where values are used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <SNAPSHOT: Any, DATA: SdkInfo2> repositoryFor(
        kpiMetadata: SdkEventType2<SNAPSHOT, DATA>
    ): PeriodicDataSource<SNAPSHOT, DATA> {
        // The when has no else, so adding a KpiMetadata case fails to compile until mapped here.
        return when(kpiMetadata) {
            SdkEventType2.AppCellTrafficEventType -> datableConfig as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.AppStatsEventType -> usageStatsDataSource as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.AppUsageEventType -> datableSource as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.BatteryEventType -> sdkConfigRepository as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.CellDataEventType -> dataSyncRepository as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.GlobalThroughputEventType -> statsSyncRepository as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.IndoorOutdoorEventType -> analyticsSettings as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.LocationEventType -> indoorEventSource as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.LocationCellEventType -> cellDataDefinition as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.NetworkDevicesEventType -> eventSettings as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.PhoneEventType -> scanRepository as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.PingEventType -> pingRepository as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.ScanWifiEventType -> defaultSyncRepository as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.VideoEventType -> videoRepository as PeriodicDataSource<SNAPSHOT, DATA>
            SdkEventType2.WebEventType -> webRepository as PeriodicDataSource<SNAPSHOT, DATA>
            // AnyEventType is matched by type and gets a new Default instance on every call, while
            // the other cases return shared properties.
            SdkEventType2.SpeedTestEventType -> speedTestRepository as PeriodicDataSource<SNAPSHOT, DATA>
            is SdkEventType2.AnyEventType -> KpiDataRepository.Default()
        }
    }
}
