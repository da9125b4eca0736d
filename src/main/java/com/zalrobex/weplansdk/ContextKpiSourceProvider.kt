/*
 * Each KPI source is built from appContext and exposed as an override of KpiSourceProvider, while
 * the six sync managers are private and reached only through their getters. Every getter hands
 * back the same instance for the life of this provider. getWebRepository returns the concrete
 * SdkConfigSynchronizer rather than SyncManager.
 */
package com.zalrobex.weplansdk

import android.content.Context

/**
 * Builds each KPI source and each sync manager from the application context on first use, and
 * reuses it afterwards.
 */
internal class ContextKpiSourceProvider(context: Context) : KpiSourceProvider {

    /**
     * Only the application context is kept, so the long-lived sources never hold the shorter-lived
     * context that was passed in.
     */
    private val appContext = context.applicationContext

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads from several threads still
     * build a single instance.
     */
    override val appStats by lazy { AppStatsKpiSource(appContext) }
    override val video by lazy { VideoDataSource(appContext) }
    override val appUsage by lazy { AppUsageSyncRepository(appContext) }
    override val scanWifi by lazy { ScanWifiDataSource(appContext) }
    override val battery by lazy { BatteryInfoProvider(appContext) }
    override val webAnalysis by lazy { WebStatsSource(appContext) }
    override val locationGroup by lazy { LocationGroupProvider(appContext) }
    override val locationCell by lazy { CellSnapshotProvider(appContext) }
    override val globalThroughput by lazy { ThroughputDataSource(appContext) }
    override val appCellTraffic by lazy { AppCellTrafficRepository(appContext) }
    override val ping by lazy { PingSubscriptionRepository(appContext) }
    override val cellData by lazy { CellSnapshotRepository(appContext) }
    override val phoneCall by lazy { PhoneCallDataProvider(appContext) }
    override val speedTest by lazy { SpeedTestProvider(appContext) }
    override val indoor by lazy { IndoorSdkRepository(appContext) }
    override val networkDevices by lazy { NetworkDevicesKpiManager(appContext) }

    private val sdkSync by lazy { SimCoverageChecker(appContext) }
    private val webSync by lazy { SdkConfigSynchronizer(appContext) }
    /**
     * SyncController is the only sync manager built without the context.
     */
    private val signalSync by lazy { SyncController() }
    private val networkSync by lazy { AccountRegistrar(appContext) }
    private val phoneStateSync by lazy { UserInfoSyncer(appContext) }
    private val telephonySync by lazy { WifiProviderSync(appContext) }

    override fun getSdkRepository(): SyncManager = sdkSync

    override fun getWebRepository(): SdkConfigSynchronizer = webSync

    override fun getSignalRepository(): SyncManager = signalSync

    override fun getNetworkRepository(): SyncManager = networkSync

    override fun getPhoneStateRepository(): SyncManager = phoneStateSync

    override fun getTelephonyRepository(): SyncManager = telephonySync
}
