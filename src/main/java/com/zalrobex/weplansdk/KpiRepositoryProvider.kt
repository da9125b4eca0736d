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

    val pingRepository: PingRepository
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
    fun <SNAPSHOT, DATA: SdkInfo> repositoryFor(
        kpiMetadata: KpiMetadata<SNAPSHOT, DATA>
    ): PeriodicDataSource<SNAPSHOT, DATA> {
        // The when has no else, so adding a KpiMetadata case fails to compile until mapped here.
        return when(kpiMetadata) {
            KpiMetadata.AppCellTrafficEventType -> datableConfig as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.AppStatsEventType -> usageStatsDataSource as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.AppUsageEventType -> datableSource as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.BatteryEventType -> sdkConfigRepository as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.CellDataEventType -> dataSyncRepository as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.GlobalThroughputEventType -> statsSyncRepository as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.IndoorOutdoorEventType -> analyticsSettings as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.LocationEventType -> indoorEventSource as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.LocationCellEventType -> cellDataDefinition as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.NetworkDevicesEventType -> eventSettings as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.PhoneEventType -> scanRepository as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.PingEventType -> pingRepository as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.ScanWifiEventType -> defaultSyncRepository as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.VideoEventType -> videoRepository as PeriodicDataSource<SNAPSHOT, DATA>
            KpiMetadata.WebEventType -> webRepository as PeriodicDataSource<SNAPSHOT, DATA>
            // AnyEventType is matched by type and gets a new Default instance on every call, while
            // the other cases return shared properties.
            KpiMetadata.SpeedTestEventType -> speedTestRepository as PeriodicDataSource<SNAPSHOT, DATA>
            is KpiMetadata.AnyEventType -> KpiDataRepository.Default()
        }
    }
}
