/*
 * Gathers the per-KPI data sources behind one interface, so code that only knows a KpiType can
 * reach the matching source as a PingRepositoryBase.
 */
package com.zalrobex.weplansdk

/**
 * Exposes one source per KPI type and maps each KpiType to its source through getRepository.
 */
internal interface KpiSourceProvider: KpiControllerProvider {
    val appStats: AppStatsKpiSource
    val video: VideoDataSource
    val appUsage: AppUsageSyncRepository
    val scanWifi: ScanWifiDataSource
    val battery: BatteryInfoProvider
    val webAnalysis: WebStatsSource
    val locationGroup: LocationGroupProvider
    val locationCell: CellSnapshotProvider
    val globalThroughput: ThroughputDataSource
    val appCellTraffic: AppCellTrafficRepository
    val ping: PingSubscriptionRepository
    val cellData: CellSnapshotRepository
    val phoneCall: PhoneCallDataProvider
    val speedTest: SpeedTestProvider
    val indoor: IndoorSdkRepository
    val networkDevices: NetworkDevicesKpiManager

    /**
     * The when has no else branch, so it must cover every KpiType, and adding a KpiType without a
     * branch stops compilation. Each property is returned as a PingRepositoryBase, so every source
     * type must extend it. LocationCell and CellData map to two separate sources, locationCell and
     * cellData.
     */
    override fun getRepository(kpi: KpiType): PingRepositoryBase<*, *> = when(kpi) {
        KpiType.AppCellTraffic -> appCellTraffic
        KpiType.AppStats -> appStats
        KpiType.AppUsage -> appUsage
        KpiType.Battery -> battery
        KpiType.CellData -> cellData
        KpiType.GlobalThrouhput -> globalThroughput
        KpiType.Indoor -> indoor
        KpiType.LocationGroup -> locationGroup
        KpiType.LocationCell -> locationCell
        KpiType.NetworkDevices -> networkDevices
        KpiType.PhoneCall -> phoneCall
        KpiType.Ping -> ping
        KpiType.ScanWifi -> scanWifi
        KpiType.Video -> video
        KpiType.WebAnalysis -> webAnalysis
        KpiType.SpeedTest -> speedTest
    }
}
