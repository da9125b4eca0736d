/*
 * Creates the SDK's repositories, settings holders and KPI data managers for one Context and hands
 * them out through the RepositoryProvider interface. Nearly every dependency sits in a Kotlin lazy
 * delegate, so it is built the first time a private getter reads it and reused after that. Many
 * factories take the one shared PreferenceStorage from preferencesManagerLazy, which is therefore
 * created before any of them. The public overrides forward to the private getters, and several
 * overrides return the same instance under different interface types. Only locationSettingsManager
 * is built during construction; the EventStreams server is kept outside the lazies and cached only
 * once its credentials are valid.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.PermissionRepository
import com.zalrobex.weplansdk.KpiDataManagerBase.GlobalThroughputKpiDataManager
import com.zalrobex.weplansdk.KpiDataManagerBase.IndoorKpiDataManager
import com.zalrobex.weplansdk.KpiDataManagerBase.PhoneCallKpiDataManager
import com.zalrobex.weplansdk.KpiDataManagerBase.PingKpiDataManager
import com.zalrobex.weplansdk.KpiDataManagerBase.NetworkDevicesKpiDataManager
import com.zalrobex.weplansdk.KpiDataManagerBase.VideoKpiDataManager
import com.zalrobex.weplansdk.KpiDataManagerBase.WebKpiDataManager
import com.zalrobex.weplansdk.KpiDataManagerBase.SpeedTestKpiDataManager

/**
 * Kotlin's default lazy mode is synchronized, so each lazy below runs its initializer only once,
 * even when several threads ask for it at the same time.
 */
class ServiceContainer(private val context: Context) : RepositoryProvider {

    /**
     * Analytics event queue created with a server address from ServerSetting.url; it is read by
     * getSdkInfoRepository and returned from getConnectionRepository.
     */
    private val sdkAccountLazy = lazy { AnalyticsEventQueueFactory.createQueue(context, ServerSetting.url("https://www.google-analytics.com/")) }
    /**
     * The SdkSettingsProvider object is itself a () -> SdkEventReporter, so it serves as the lazy
     * initializer; its invoke runs on the first getTimeRepository call.
     */
    private val sdkEventReporterLazy = lazy(SdkSettingsProvider)
    /**
     * Holds the SimRepository returned by getSimRepositoryInternal and getCallRepository;
     * sdkAccountHolderLazy reads it, so building the account holder also builds this first.
     */
    private val permissionLazy = lazy { SimRepositoryFactory.createSimRepository(context) }
    /**
     * The lambda passed into datableConfigLazy looks up this holder only when the lambda runs, not
     * when the traffic repository is created.
     */
    private val sdkAccountHolderLazy = lazy { context.getSdkRepository(getSimRepositoryInternal()) }
    private val sdkAuthRepositoryLazy = lazy { DataSourceFactory.createRepository(context) }
    private val connectivityTrackerLazy = lazy { NetworkCallbackFactory.create(context) }
    private val processStatusSourceLazy = lazy { ProcessStatusProvider(context) }
    /**
     * The single shared PreferenceStorage: every initializer that calls
     * getPreferencesManagerInternal() gets this same instance, and getNetworkSourceRepository
     * returns it too.
     */
    private val preferencesManagerLazy = lazy { PreferenceDataSourceFactory.createDataSource(context) }
    private val userAgentLazy = lazy { StorageFactory.createStore(context) }
    private val asyncDeviceStatusLazy = lazy { EventDataSourceFactory.createEventDataSource(context) }
    private val permissionRepositoryLazy = lazy { PermissionRepositoryFactory.createPermissionRepository(context) }
    private val wifiStatsProviderLazy = lazy { DataRepositoryFactory.create(context) }
    private val syncSettingsLazy = lazy { RepositoryFactory.createManager(context, getPreferencesManagerInternal()) }
    private val dataConsumptionLazy = lazy { ConnectionFactory.getDataConsumptionRepository(context) }
    private val statsAggregatorLazy = lazy { SdkFactory.create(context) }
    /**
     * Holds the CellIdentityBuffer returned by getVideoKpiRepository and
     * getSubscriptionRepository.
     */
    private val kpiSettingsLazy = lazy { CellIdentityRepositoryFactory.createCellIdentityRepository(context, getPreferencesManagerInternal()) }
    private val batteryStatusLazy = lazy { BatteryStatusStorage.createBatteryStatusRepository(context) }
    /**
     * Instead of an account value, this passes a function that calls getSdkAccount() on the holder
     * each time the function is invoked.
     */
    private val datableConfigLazy = lazy { AppCellTrafficProvider.createTrafficRepository(context) { getSdkAccountHolderInternal().getSdkAccount() } }
    /**
     * Built from getAccountRepository(), which uses RepositoryProvider's default implementation,
     * not one of the lazies in this class.
     */
    private val datableSourceLazy = lazy { AppUsageDataSourceFactory.Factory.createAppUsageSource(context, getAccountRepository()) }
    /**
     * Holds a CellDataAggregator from CellDataRepositoryFactory; getDataSyncRepository and
     * getCellDataKpiSettings both return it.
     */
    private val cellDataRepositoryLazy = lazy { CellDataRepositoryFactory.createCellDataRepository(context, getPreferencesManagerInternal()) }
    private val pingExecutorLazy = lazy { PingRepositoryProvider.createPingRepository(context) }
    private val indoorEventSourceLazy = lazy { LocationGroupRepositoryFactory.create(context) }
    private val defaultSyncLazy = lazy { WifiScanSnapshotRepositoryProvider.createSnapshotRepository(context) }
    private val syncableLazy = lazy { SfProvider.create(context) }
    private val wifiProviderLazy = lazy { WifiProviderRepositoryFactory.createWifiProviderRepository(context) }
    private val sourceProviderLazy = lazy { SdkControllerFactory.createSdkController(context) }
    private val alarmListenerLazy = lazy { AlarmListenerProvider.create(context) }
    private val webAnalysisReceiverLazy = lazy { WebAnalysisReceiver(context) }
    private val mobilityDetectorLazy = lazy { ManagerFactory.createManager(context, getPreferencesManagerInternal()) }
    private val triggerSettingsLazy = lazy { EventConfigurationRepositoryFactory.createEventConfigurationRepository(getPreferencesManagerInternal()) }
    private val sensorEventsSourceLazy = lazy { SensorEventsSourceFactory.createProvider(context) }
    private val kpiGlobalLazy = lazy { KpiSettingsProvider2.createSettingsStorage(getPreferencesManagerInternal()) }
    private val mobileObservableLazy = lazy { MarketShareKpi.createRepository(context, getPreferencesManagerInternal()) }
    private val usageStatsLazy = lazy { AppStatsFactory.createAppStats(context, getPreferencesManagerInternal()) }
    private val sensorListLazy = lazy { TrackerFactory.createStorage(context, getPreferencesManagerInternal()) }
    private val statsProviderLazy = lazy { StatsProviderFactory.create(context) }
    private val settingsLazy = lazy { SettingsRepositoryProvider.createSettingsRepository(context, getPreferencesManagerInternal()) }
    private val appUsageSnapshotLazy = lazy { StatsCollectorFactory.createCollector(context, getPreferencesManagerInternal()) }
    private val resultLazy = lazy { DataInfoSettingsFactory.createSettingsRepository(getPreferencesManagerInternal()) }
    /**
     * Receives this container itself, so the KPI repository can obtain other dependencies through
     * the RepositoryProvider methods.
     */
    private val rlpLazy = lazy { KpiRepositoryFactory.createKpiRepository(context, this@ServiceContainer, getPreferencesManagerInternal()) }
    /**
     * GlobalThroughputKpiDataManager; getThroughputRepository and getStatsSyncRepository both
     * return this one instance.
     */
    private val statsSyncLazy = lazy { GlobalThroughputKpiDataManager(context, getPreferencesManagerInternal()) }
    /**
     * IndoorKpiDataManager; getAnalyticsSettings and getCellSettingsRepository2 both return this
     * one instance.
     */
    private val analyticsLazy = lazy { IndoorKpiDataManager(context, getPreferencesManagerInternal()) }
    /**
     * getCellDataDefinition and getCellSettingsRepository both return this instance.
     */
    private val cellDataDefinitionLazy = lazy { LocationCellRepositoryFactory.instance.create(context, getPreferencesManagerInternal()) }
    /**
     * Unlike the other KPI data managers here, the phone call manager is built from the Context
     * alone, with no PreferenceStorage.
     */
    private val scanRepositoryLazy = lazy { PhoneCallKpiDataManager(context) }
    private val pingDataSourceLazy = lazy { PingKpiDataManager(context) }
    /**
     * NetworkDevicesKpiDataManager; getEventSettings and getSettingsRepository2 both return this
     * one instance.
     */
    private val eventSettingsLazy = lazy { NetworkDevicesKpiDataManager(context, getPreferencesManagerInternal()) }
    /**
     * VideoKpiDataManager; getVideoRepository and getLatestTestDateRepository both return it.
     */
    private val videoRepositoryLazy = lazy { VideoKpiDataManager(context, getPreferencesManagerInternal()) }
    /**
     * WebKpiDataManager; getWebRepository and getTestDateTracker both return it.
     */
    private val cellPolicyLazy = lazy { WebKpiDataManager(context, getPreferencesManagerInternal()) }
    /**
     * SpeedTestKpiDataManager; getSpeedTestRepository and getSpeedTestDateRepository both return
     * it.
     */
    private val cellSettingsProviderLazy = lazy { SpeedTestKpiDataManager(context, getPreferencesManagerInternal()) }
    /**
     * Not lazy: it is built while the constructor runs, which also forces preferencesManagerLazy.
     * Property initializers run top to bottom, so this line must stay below
     * preferencesManagerLazy; otherwise that field would not yet be assigned when it is read.
     */
    private val locationSettingsManager: LocationSettingsManager = LocationProviderFactory.create(context, getPreferencesManagerInternal())

    /**
     * Cache for getServer; it stays null until a component built with valid credentials is stored
     * here.
     */
    private var server: EventStreams? = null

    /**
     * Each private getter returns the .value of one lazy, so the first call runs its initializer
     * and later calls get the same instance. The lazy each getter reads decides what it returns,
     * whatever the getter is called.
     */
    private fun getSpeedTestRepositoryInternal(): KpiGlobalSettingsHolder = kpiGlobalLazy.value
    private fun getWebRepositoryInternal(): SyncableRepository = syncableLazy.value
    private fun getCellDataDefinitionInternal(): CellDataDefinition = cellDataDefinitionLazy.value
    private fun getIndoorEventSourceInternal(): IndoorEventSource = indoorEventSourceLazy.value
    private fun getObservableRepositoryInternal(): ObservableRepository = mobileObservableLazy.value
    private fun getWifiStatsProviderInternal(): WifiStatsProvider = wifiStatsProviderLazy.value
    private fun getObservableDataSourceInternal(): ObservableDataSource = settingsLazy.value
    private fun getMobilityDetectorInternal(): MobilityDetector = mobilityDetectorLazy.value
    private fun getEventSettingsInternal(): EventSettings = eventSettingsLazy.value
    private fun getPermissionRepositoryInternal(): PermissionRepository = permissionRepositoryLazy.value
    private fun getScanRepositoryInternal(): ScanRepository = scanRepositoryLazy.value
    private fun getPingExecutorInternal(): PingExecutor2 = pingExecutorLazy.value
    private fun getPingDataSourceInternal(): PingDataSource = pingDataSourceLazy.value
    private fun getSettingsProviderInternal(): SettingsProvider = statsProviderLazy.value
    private fun getPreferencesManagerInternal(): PreferenceStorage = preferencesManagerLazy.value
    private fun getProcessStatusSourceInternal(): ProcessStatusSource = processStatusSourceLazy.value
    private fun getDefaultSyncRepositoryInternal(): DefaultSyncRepository = defaultSyncLazy.value
    private fun getSdkAccountHolderInternal(): SdkAccountHolder = sdkAccountHolderLazy.value
    private fun getSdkAuthRepositoryInternal(): SdkAuthRepository = sdkAuthRepositoryLazy.value
    private fun getSensorListWindowControllerInternal(): SensorListWindowController = sensorListLazy.value
    private fun getSensorEventsSourceInternal(): SensorEventsSource = sensorEventsSourceLazy.value
    private fun getSimRepositoryInternal(): SimRepository = permissionLazy.value
    private fun getCellSettingsProviderInternal(): CellSettingsProvider = cellSettingsProviderLazy.value
    private fun getRlpDataCacheInternal(): RlpDataCache = rlpLazy.value
    private fun getVideoRepositoryInternal(): VideoPeriodicDataSource = videoRepositoryLazy.value
    private fun getUrlRequesterInternal(): UrlRequester = webAnalysisReceiverLazy.value
    private fun getCellPolicyProviderInternal(): CellPolicyProvider = cellPolicyLazy.value
    private fun getSourceProviderInternal(): SourceProvider = sourceProviderLazy.value
    private fun getWifiProviderInternal(): WifiProvider = wifiProviderLazy.value
    private fun getAlarmListenerInternal(): AlarmListener = alarmListenerLazy.value
    private fun getAppUsageSnapshotSourceInternal(): AppUsageSnapshotSource = appUsageSnapshotLazy.value
    private fun getSdkInfoRepository(): EventLogger2 = sdkAccountLazy.value
    private fun getDatableConfigInternal(): DatableConfig = datableConfigLazy.value
    private fun getDataConsumptionRepositoryInternal(): DataConsumptionRepository = dataConsumptionLazy.value
    private fun getUsageStatsDataSourceInternal(): UsageStatsDataSource = usageStatsLazy.value
    private fun getStatsAggregatorInternal(): StatsAggregator = statsAggregatorLazy.value
    private fun getDatableSourceInternal(): DatableSource = datableSourceLazy.value
    private fun getSdkConfigRepositoryInternal(): SdkConfigRepository = batteryStatusLazy.value
    private fun getCellDataRepository(): DataSyncRepository = cellDataRepositoryLazy.value
    private fun getVideoKpiRepository(): CellIdentityBuffer = kpiSettingsLazy.value
    private fun getConnectivityTrackerInternal(): ConnectivityTracker = connectivityTrackerLazy.value
    private fun getTimeRepository(): SdkEventReporter = sdkEventReporterLazy.value
    private fun getBatteryRepository(): ResultRepository = resultLazy.value
    private fun getNetworkRepository3(): UserAgentProvider = userAgentLazy.value
    private fun getLocationRepository3(): AsyncDeviceStatusSource = asyncDeviceStatusLazy.value
    private fun getScanWifiRepository(): TriggerSettingsHolder = triggerSettingsLazy.value
    private fun getNetworkInfoRepository(): SyncSettings = syncSettingsLazy.value
    private fun getDataUsageRepository(): StatsSyncRepository = statsSyncLazy.value
    private fun getSdkAccountRepository(): AnalyticsSettings = analyticsLazy.value

    /**
     * Returns the event configuration repository built from the shared PreferenceStorage.
     */
    override fun getTriggerSettingsHolder(): TriggerSettingsHolder {
        return getScanWifiRepository()
    }

    /**
     * Returns the same GlobalThroughputKpiDataManager as getStatsSyncRepository, typed here as
     * ConnectionSettingsProvider.
     */
    override fun getThroughputRepository(): ConnectionSettingsProvider {
        return getDataUsageRepository()
    }

    override fun getAnalyticsSettings(): AnalyticsSettings {
        return getSdkAccountRepository()
    }

    override fun getScanRepository(): ScanRepository {
        return getScanRepositoryInternal()
    }

    /**
     * Defers to RepositoryProvider's default body; the super<RepositoryProvider> qualifier names
     * which supertype's implementation is called.
     */
    override fun <SNAPSHOT : Any, DATA : SdkInfo2> getPeriodicDataSource(eventType: SdkEventType2<SNAPSHOT, DATA>): PeriodicDataSource<SNAPSHOT, DATA> {
        return super<RepositoryProvider>.getPeriodicDataSource(eventType)
    }

    /**
     * Not cached: each call creates a new TelephonyCellDataSource, pairing the given subscription,
     * which may be null, with the phone state stream from the context's data connectivity
     * repository.
     */
    override fun getTelephonyRepository(sdkSubscription: SdkSubscription?): TelephonyRepository {
        return TelephonyCellDataSource(context, SubscriptionCoverage(sdkSubscription, context.getDataConnectivityRepository().phoneStateStream))
    }

    /**
     * Uses RepositoryProvider's default body; datableSourceLazy is built from the value this
     * returns.
     */
    override fun getAccountRepository(): TelephonyRepository {
        return super<RepositoryProvider>.getAccountRepository()
    }

    override fun getKpiGlobalSettings(): KpiGlobalSettingsHolder {
        return getSpeedTestRepositoryInternal()
    }

    /**
     * Returns the SdkEventReporter produced by SdkSettingsProvider.
     */
    override fun getConnectivityRepository(): SdkEventReporter {
        return getTimeRepository()
    }

    /**
     * Returns the SyncableRepository from SfProvider; the SimRepository is returned from
     * getCallRepository instead.
     */
    override fun getSimRepository(): SyncableRepository {
        return getWebRepositoryInternal()
    }

    override fun getProcessStatusSource(): ProcessStatusSource {
        return getProcessStatusSourceInternal()
    }

    /**
     * Returns the WebKpiDataManager, the same instance as getWebRepository.
     */
    override fun getTestDateTracker(): TestDateTracker {
        return getCellPolicyProviderInternal()
    }

    override fun getCellDataDefinition(): CellDataDefinition {
        return getCellDataDefinitionInternal()
    }

    /**
     * Returns the ping repository, the same instance as getPingExecutor, typed as a settings
     * holder for RequestConfig.
     */
    override fun getSettingsRepository(): SettingsHolder2<RequestConfig> {
        return getPingExecutorInternal()
    }

    /**
     * Returns the location group repository, the same instance as getIndoorEventSource.
     */
    override fun getSpeedTestSettingsHolder(): SpeedTestSettingsHolder {
        return getIndoorEventSourceInternal()
    }

    override fun getUsageStatsDataSource(): UsageStatsDataSource {
        return getUsageStatsDataSourceInternal()
    }

    override fun getSyncSettings(): SyncSettings {
        return getNetworkInfoRepository()
    }

    /**
     * Returns the UserAgentProvider from StorageFactory.
     */
    override fun getLocationRepository2(): UserAgentProvider {
        return getNetworkRepository3()
    }

    override fun getSensorListWindowController(): SensorListWindowController {
        return getSensorListWindowControllerInternal()
    }

    /**
     * Returns the SpeedTestKpiDataManager, the same instance as getSpeedTestRepository.
     */
    override fun getSpeedTestDateRepository(): SpeedTestDateRepository {
        return getCellSettingsProviderInternal()
    }

    override fun getMobilityDetector(): MobilityDetector {
        return getMobilityDetectorInternal()
    }

    /**
     * Returns the KPI repository that was built with this container as its provider.
     */
    override fun getNetworkRepository2(): RlpDataCache {
        return getRlpDataCacheInternal()
    }

    override fun getDeviceRepository2(): SdkAuthRepository {
        return getSdkAuthRepositoryInternal()
    }

    override fun getPingExecutor(): PingExecutor2 {
        return getPingExecutorInternal()
    }

    override fun getDefaultSyncRepository(): DefaultSyncRepository {
        return getDefaultSyncRepositoryInternal()
    }

    override fun getPermissionRepository(): PermissionRepository {
        return getPermissionRepositoryInternal()
    }

    override fun getObservableRepository(): ObservableRepository {
        return getObservableRepositoryInternal()
    }

    /**
     * Returns the WifiProvider repository.
     */
    override fun getTelephonyDataRepository(): WifiProvider {
        return getWifiProviderInternal()
    }

    /**
     * Returns the DataInfo settings repository built from the shared PreferenceStorage.
     */
    override fun getResultRepository(): ResultRepository {
        return getBatteryRepository()
    }

    override fun getSettingsProvider(): SettingsProvider {
        return getSettingsProviderInternal()
    }

    /**
     * Returns the VideoKpiDataManager, the same instance as getVideoRepository.
     */
    override fun getLatestTestDateRepository(): LatestTestDateRepository {
        return getVideoRepositoryInternal()
    }

    override fun getInfoRepository(): AlarmListener {
        return getAlarmListenerInternal()
    }

    /**
     * Returns the ConnectivityTracker from NetworkCallbackFactory.
     */
    override fun getHardwareRepository(): ConnectivityTracker {
        return getConnectivityTrackerInternal()
    }

    override fun getLocationSdkRepository(): WifiStatsProvider {
        return getWifiStatsProviderInternal()
    }

    override fun getStatsSyncRepository(): StatsSyncRepository {
        return getDataUsageRepository()
    }

    /**
     * Returns the shared PreferenceStorage that most other dependencies here are built with.
     */
    override fun getNetworkSourceRepository(): PreferenceStorage {
        return getPreferencesManagerInternal()
    }

    /**
     * Returns the same object as getCellDataDefinition, typed as CellSettingsRepository.
     */
    override fun getCellSettingsRepository(): CellSettingsRepository {
        return getCellDataDefinitionInternal()
    }

    /**
     * Returns the SensorEventsSource.
     */
    override fun getServiceStateRepository(): SensorEventsSource {
        return getSensorEventsSourceInternal()
    }

    override fun getDatableSource(): DatableSource {
        return getDatableSourceInternal()
    }

    /**
     * Returns the IndoorKpiDataManager, the same instance as getAnalyticsSettings.
     */
    override fun getCellSettingsRepository2(): CellSettingsRepository2 {
        return getSdkAccountRepository()
    }

    override fun getCallRepository(): SimRepository {
        return getSimRepositoryInternal()
    }

    /**
     * Returns the usage stats source, the same instance as getUsageStatsDataSource, typed as
     * ConfigSettingsRepository.
     */
    override fun getAppStatsKpiSettings(): ConfigSettingsRepository {
        return getUsageStatsDataSourceInternal()
    }

    /**
     * Returns the CellDataAggregator, the same instance as getDataSyncRepository, typed as
     * SignalRangeRepository.
     */
    override fun getCellDataKpiSettings(): SignalRangeRepository {
        return getCellDataRepository()
    }

    /**
     * Builds the EventStreams component from the auth repository's config and the shared
     * PreferenceStorage, and caches it only once that config is valid.
     */
    override fun getServer(): EventStreams {
        var currentServer = server
        if (currentServer == null) {
            // Credentials are read again on every call until a component has been cached.
            val credentials = getSdkAuthRepositoryInternal().getConfig()
            // Example: a call with invalid credentials returns a component built from them and
            // leaves server null; the next call with valid credentials builds another and stores
            // it. From then on every call returns that stored instance without reading
            // credentials.
            currentServer = SdkComponentFactory.createSdkComponent(context, credentials, getPreferencesManagerInternal())
            // Cached only once the credentials are valid, otherwise rebuilt on the next call
            if (credentials.isValid) {
                server = currentServer
            }
        }
        return currentServer
    }

    override fun getSpeedTestRepository(): CellSettingsProvider {
        return this.getCellSettingsProviderInternal()
    }

    override fun getVideoRepository(): VideoPeriodicDataSource {
        return getVideoRepositoryInternal()
    }

    override fun getWebRepository(): CellPolicyProvider {
        return this.getCellPolicyProviderInternal()
    }

    override fun getPingDataSource(): PingDataSource {
        return getPingDataSourceInternal()
    }

    /**
     * Returns the CellDataAggregator from CellDataRepositoryFactory.
     */
    override fun getDataSyncRepository(): DataSyncRepository {
        return getCellDataRepository()
    }

    override fun getObservableDataSource(): ObservableDataSource {
        return getObservableDataSourceInternal()
    }

    /**
     * Returns the WebAnalysisReceiver, typed as UrlRequester.
     */
    override fun getEventRepository2(): UrlRequester {
        return getUrlRequesterInternal()
    }

    override fun getSettingsRepository2(): SettingsRepository2 {
        return getEventSettingsInternal()
    }

    /**
     * Returns the DataConsumptionRepository from ConnectionFactory.
     */
    override fun getWifiRepository2(): DataConsumptionRepository {
        return getDataConsumptionRepositoryInternal()
    }

    /**
     * Returns the async device status source from EventDataSourceFactory.
     */
    override fun getSimStateRepository(): AsyncDeviceStatusSource {
        return getLocationRepository3()
    }

    override fun getSdkAccountHolder(): SdkAccountHolder {
        return getSdkAccountHolderInternal()
    }

    /**
     * Returns the LocationSettingsManager that was built during construction, not lazily.
     */
    override fun getSecurityRepository(): LocationSettingsManager {
        return locationSettingsManager
    }

    override fun getDatableConfig(): DatableConfig {
        return getDatableConfigInternal()
    }

    override fun getEventSettings(): EventSettings {
        return getEventSettingsInternal()
    }

    /**
     * Returns the Wi-Fi scan snapshot repository, the same instance as getDefaultSyncRepository.
     */
    override fun getDataSettingsRepository(): DataSettingsRepository {
        return getDefaultSyncRepositoryInternal()
    }

    /**
     * Returns the SdkController, typed as SourceProvider.
     */
    override fun getTrafficRepository(): SourceProvider {
        return getSourceProviderInternal()
    }

    /**
     * Returns the CellIdentityBuffer built from the shared PreferenceStorage.
     */
    override fun getSubscriptionRepository(): CellIdentityBuffer {
        return getVideoKpiRepository()
    }

    /**
     * Returns the repository created by BatteryStatusStorage, typed as SdkConfigRepository.
     */
    override fun getSdkConfigRepository(): SdkConfigRepository {
        return getSdkConfigRepositoryInternal()
    }

    /**
     * Returns the analytics event queue created for the ServerSetting.url address.
     */
    override fun getConnectionRepository(): EventLogger2 {
        return getSdkInfoRepository()
    }

    override fun getIndoorEventSource(): IndoorEventSource {
        return getIndoorEventSourceInternal()
    }

    override fun getAppUsageSnapshotSource(): AppUsageSnapshotSource {
        return getAppUsageSnapshotSourceInternal()
    }

    /**
     * Returns the StatsAggregator from SdkFactory.
     */
    override fun getRepositoryHost(): StatsAggregator {
        return getStatsAggregatorInternal()
    }
}
