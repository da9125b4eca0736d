/*
 * Declares the lookup interfaces through which SDK components get their repositories and services.
 * KpiControllerProvider hands out the repository for a KPI type and several SyncManager instances.
 * RepositoryProvider adds accessors for the remaining components and inherits from three other
 * provider interfaces. Return types, not method names, tell what each accessor yields.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.permissions.PermissionRepository

interface KpiControllerProvider {

    fun getRepository(kpi: KpiType): PingRepositoryBase<*, *>

    fun getSdkRepository(): SyncManager

    fun getWebRepository(): SdkConfigSynchronizer

    fun getSignalRepository(): SyncManager

    fun getNetworkRepository(): SyncManager

    fun getPhoneStateRepository(): SyncManager

    fun getTelephonyRepository(): SyncManager

}

interface RepositoryProvider: KpiRepositoryProvider, SdkRepositories, SdkComponents {

    /**
     * Reads the account's current subscription through the account holder, then asks for that
     * subscription's telephony repository, so it follows whichever subscription is current at call
     * time.
     */
    fun getAccountRepository(): TelephonyRepository = getTelephonyRepository(getSdkAccountHolder().getSdkAccount().currentSubscription)

    fun getConnectivityRepository(): SdkEventReporter

    fun getSimRepository(): SyncableRepository

    fun getProcessStatusSource(): ProcessStatusSource

    fun getLocationRepository2(): UserAgentProvider

    fun getMobilityDetector(): MobilityDetector

    fun getNetworkRepository2(): RlpDataCache

    fun getDeviceRepository2(): SdkAuthRepository

    fun getPingExecutor(): PingExecutor2

    fun getPermissionRepository(): PermissionRepository

    fun getTelephonyDataRepository(): WifiProvider

    fun getSettingsProvider(): SettingsProvider

    fun getInfoRepository(): AlarmListener

    /**
     * The subscription defaults to null, and the implementer decides what null selects.
     */
    fun getTelephonyRepository(sdkSubscription: SdkSubscription? = null): TelephonyRepository

    fun getHardwareRepository(): ConnectivityTracker

    fun getLocationSdkRepository(): WifiStatsProvider

    fun getNetworkSourceRepository(): PreferenceStorage

    fun getServiceStateRepository(): SensorEventsSource

    fun getCallRepository(): SimRepository

    fun getServer(): EventStreams

    fun getEventRepository2(): UrlRequester

    fun getWifiRepository2(): DataConsumptionRepository

    fun getSimStateRepository(): AsyncDeviceStatusSource

    fun getSdkAccountHolder(): SdkAccountHolder

    fun getSecurityRepository(): LocationSettingsManager

    fun getTrafficRepository(): SourceProvider

    fun getSubscriptionRepository(): CellIdentityBuffer

    fun getConnectionRepository(): EventLogger2

    fun getRepositoryHost(): StatsAggregator

}
