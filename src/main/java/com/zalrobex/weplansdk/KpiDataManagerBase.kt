/*
 * Provides KPI data managers that turn measured snapshots into stored events and hold each KPI's
 * preference-backed settings. Most managers extend SavingKpiDataManager, which hands every
 * snapshot to an event data source in the background. Each one then adds a settings interface
 * whose calls go straight to a PreferenceStorage-backed repository, so reads always come from that
 * repository. Some managers also say how their events are aggregated and serialized for sync.
 * GenericKpiDataManager is the one subclass of the outer base. It records nothing and only
 * supplies policy values, so it fits types with no dedicated manager.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.kpi.indoor.PreferencesIndoorSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.network.devices.PreferencesNetworkDevicesKpiSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.throughput.speedtest.PreferencesSpeedTestSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.web.PreferencesWebSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.video.PreferencesVideoSettingsRepository
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLiteLocationCellDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLitePingDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SyncableEventDataSource
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate

/**
 * The constructor is private, so only classes nested here can extend this base. The only one that
 * does is GenericKpiDataManager.
 */
abstract class KpiDataManagerBase<SYNC : SdkInfo2, SNAPSHOT : GeoReferencedEvent> private constructor(
    private val dataSource: DataSource<SYNC>
) : KpiDataManager<SNAPSHOT, SYNC>(dataSource) {

    /**
     * Base for every manager that persists its snapshots. Its repository is typed by SYNC and
     * SNAPSHOT, while the parent KpiDataManager takes the same two types in the reverse order.
     */
    abstract class SavingKpiDataManager<SYNC : SdkInfo2, SNAPSHOT : GeoReferencedEvent>(
        private val dataSource: KpiRepository<SYNC, SNAPSHOT>
    ) : KpiDataManager<SNAPSHOT, SYNC>(dataSource) {

        /**
         * The save runs inside doAsync, so this returns without waiting for it. The caller gets no
         * result or error back from the save.
         */
        override fun onSnapshot(snapshot: SNAPSHOT, sdkSubscription: SdkSubscription) {
            doAsync {
                dataSource.save(snapshot, sdkSubscription)
            }
        }
    }

    /**
     * Throughput manager that saves traffic session stats to the global-throughput event source.
     * Each settings and connection call goes to one combined SettingsRepository.
     */
    class GlobalThroughputKpiDataManager(context: Context, preferences: PreferenceStorage) :
        SavingKpiDataManager<CellDataSnapshot, TrafficSessionStat>(SyncableEventDataSource.GlobalThroughput(context)),
        StatsSyncRepository,
        ConnectionSettingsProvider {

        /**
         * The throughput repository and the raw preferences are both passed in, and the combined
         * repository answers every override below.
         */
        private val settingsRepository = SettingsRepository(
            ThroughputSettingsRepository(preferences),
            preferences
        )

        /**
         * A null result is passed through unchanged, for when the repository builds no settings
         * for this connection and network pair.
         */
        override fun createConnection(connection: ConnectionType, network: NetworkType): ThroughputSettings? {
            return settingsRepository.createConnection(connection, network)
        }

        override fun setProfileThroughputSettings(profileThroughputSettings: NetworkProfileProvider) {
            settingsRepository.setProfileThroughputSettings(profileThroughputSettings)
        }

        override fun setSettings(settings: ConnectionSampling) {
            settingsRepository.setSettings(settings)
        }

        override fun isEnabled(): Boolean {
            return settingsRepository.isEnabled()
        }

        override fun getBaseSettings(): HistogramConfig = settingsRepository.getBaseSettings()

        override fun getSettings(): ConnectionSampling = settingsRepository.getSettings()
    }

    /**
     * Indoor manager that saves device snapshots to the indoor event source and keeps sensor
     * settings in preferences.
     */
    class IndoorKpiDataManager(
        context: Context,
        preferencesManager: PreferenceStorage
    ) : SavingKpiDataManager<CellDataSource2, DeviceSnapshot2>(SyncableEventDataSource.Indoor(context)),
        AnalyticsSettings,
        CellSettingsRepository2 {

        private val indoorSettingsRepository = PreferencesIndoorSettingsRepository(preferencesManager)

        override fun setSettings(settings: SensorSettingsProvider) {
            indoorSettingsRepository.setSettings(settings)
        }

        /**
         * This reads the repository property on every call, so a value saved through setSettings
         * shows up here at once.
         */
        override fun getSettings(): SensorSettingsProvider = indoorSettingsRepository.settings
    }

    /**
     * Phone call manager with no members of its own. Call summaries are saved through the
     * inherited background save.
     */
    class PhoneCallKpiDataManager(
        context: Context
    ): SavingKpiDataManager<DateRange2, CallSummary>(SyncableEventDataSource.PhoneCall(context)), ScanRepository

    /**
     * Ping manager that stores cell info through OrmLitePingDataSource, not through one of the
     * SyncableEventDataSource variants the other managers use.
     */
    class PingKpiDataManager(
        context: Context
    ): SavingKpiDataManager<CellSubscription, NetworkCellInfo>(OrmLitePingDataSource(context)),
        PingDataSource

    /**
     * Network-devices manager that also fixes its own aggregation, sync format and event type.
     */
    class NetworkDevicesKpiDataManager(
        context: Context,
        preferencesManager: PreferenceStorage
    ): SavingKpiDataManager<DataEventSource, NetworkDeviceSnapshot>(SyncableEventDataSource.NetworkDevices(context)),
        EventSettings,
        SettingsRepository2 {

        private val networkDevicesSettingsRepository = PreferencesNetworkDevicesKpiSettingsRepository(preferencesManager)

        /**
         * Events are kept one by one and never merged.
         */
        override fun getPolicy(): AggregationPolicy = AggregationPolicy.NoAggregationPolicy

        /**
         * Events go out for sync as an array of individual events, whereas speed tests use the
         * batch format.
         */
        override fun getConfig(): SyncPolicy = SyncPolicy.CustomSyncPolicy(serializationMethod = BatchFormat.AsArrayEvents)

        /**
         * Ties the stored snapshot and sync types to the network-devices event type.
         */
        override fun getDao(): SdkEventType2<NetworkDeviceSnapshot, DataEventSource> = SdkEventType2.NetworkDevicesEventType

        override fun saveSettings(settings: NetworkTestConfig) {
            networkDevicesSettingsRepository.saveSettings(settings)
        }

        /**
         * Reads the stored config again on each access instead of caching it.
         */
        override val settings: NetworkTestConfig
            get() = networkDevicesSettingsRepository.settings
    }

    /**
     * Video manager that saves video analyses and tracks when the last video test ran.
     */
    class VideoKpiDataManager(
        context: Context,
        preferencesManager: PreferenceStorage
    ): SavingKpiDataManager<ExtendedDataSource, VideoAnalysisSource>(SyncableEventDataSource.Video(context)),
        VideoPeriodicDataSource {

        private val videoSettingsRepository = PreferencesVideoSettingsRepository(preferencesManager)

        /**
         * Clears the stored last-test date, which getLatestTestDate then reads back.
         */
        override fun resetLatestTestDate() {
            videoSettingsRepository.resetLatestTestDate()
        }

        override fun updateLatestTestDate(date: WeplanDate) {
            videoSettingsRepository.updateLatestTestDate(date)
        }

        /**
         * Maps setSettings onto the repository's saveSettings, so the config is written to
         * preferences.
         */
        override fun setSettings(settings: VideoTestConfig) {
            videoSettingsRepository.saveSettings(settings)
        }

        override fun getLatestTestDate(): WeplanDate = videoSettingsRepository.latestTestDate

        override fun getSettings(): VideoTestConfig = videoSettingsRepository.settings
    }

    /**
     * Web manager that saves web analyses, tracks the last test date and takes its policies from
     * the CellPolicyProvider defaults.
     */
    class WebKpiDataManager(
        context: Context,
        preferencesManager: PreferenceStorage
    ): SavingKpiDataManager<JsonSerializable, WebAnalysisProvider>(SyncableEventDataSource.Web(context)),
        CellPolicyProvider,
        TestDateTracker {

        private val webSettingsRepository = PreferencesWebSettingsRepository(preferencesManager)

        override fun resetLatestTestDate() {
            webSettingsRepository.resetLatestTestDate()
        }

        override fun updateLatestTestDate(date: WeplanDate) {
            webSettingsRepository.updateLatestTestDate(date)
        }

        override fun setSettings(settings: WebAnalysisConfig2) {
            webSettingsRepository.saveSettings(settings)
        }

        override fun getLatestTestDate(): WeplanDate = webSettingsRepository.latestTestDate

        override fun getSettings(): WebAnalysisConfig2 = webSettingsRepository.settings

        /**
         * Reloads the web settings held by the repository from preferences.
         */
        override fun refresh() {
            webSettingsRepository.refresh()
        }

        /**
         * This manager passes itself to the shared defaults, so the policy can depend on its
         * current settings.
         */
        override fun getPolicy(): AggregationPolicy = CellPolicyProvider.CellPolicyProviderDefaults.getGenerationPolicy(this)

        override fun getConfig(): SyncPolicy = CellPolicyProvider.CellPolicyProviderDefaults.getSyncPolicy(this)

        override fun getDao(): SdkEventType2<WebAnalysisProvider, JsonSerializable> = CellPolicyProvider.CellPolicyProviderDefaults.getEventPolicy(this)
    }

    /**
     * Speed-test manager. It keeps a last-test date for each connection type and picks test
     * servers through a ServerSelector built from the context.
     */
    class SpeedTestKpiDataManager(
        context: Context,
        preferencesManager: PreferenceStorage
    ): SavingKpiDataManager<ExtendedSyncable, SpeedTestInfo>(SyncableEventDataSource.SpeedTest(context)),
        CellSettingsProvider,
        SpeedTestDateRepository,
        TestServerSelector {

        private val speedTestSettingsRepository = PreferencesSpeedTestSettingsRepository(preferencesManager)
        /**
         * Server choice is delegated to the selector built for the given PingAlgorithm.
         */
        private val serverSelector = ServerSelector(context)

        override fun resetLatestSpeedTestDate() {
            speedTestSettingsRepository.resetLatestSpeedTestDate()
        }

        /**
         * The selector matching the given PingAlgorithm makes the choice, and the chosen server is
         * returned as is.
         */
        override fun selectServer(serverSelectorType: PingAlgorithm): TestServer {
            return serverSelector.selectServer(serverSelectorType)
        }

        /**
         * Dates are stored per connection type, so one connection's test does not reset another's
         * schedule.
         */
        override fun getLatestSpeedTestDate(connection: ConnectionType): WeplanDate {
            return speedTestSettingsRepository.getLatestSpeedTestDate(connection)
        }

        override fun updateLatestSpeedTestDate(connection: ConnectionType, date: WeplanDate) {
            speedTestSettingsRepository.updateLatestSpeedTestDate(connection, date)
        }

        override fun setSettings(settings: SpeedTestSettings4) {
            speedTestSettingsRepository.saveSettings(settings)
        }

        override fun getSettings(): SpeedTestSettings4 = speedTestSettingsRepository.settings

        // Speed tests exist only as batches (see KpiType2)
        override fun getPolicy(): AggregationPolicy = AggregationPolicy.NoAggregationPolicy

        /**
         * Batches are serialized whole, which matches the no-aggregation policy above.
         */
        override fun getConfig(): SyncPolicy = SyncPolicy.CustomSyncPolicy(serializationMethod = BatchFormat.AsBatch)

        override fun getDao(): SdkEventType2<SpeedTestInfo, ExtendedSyncable> = SdkEventType2.SpeedTestEventType

    }

    /**
     * Abstract, so subclasses must supply the CellDataDefinition members (shouldUpload).
     */
    abstract class LocationCellKpiDataManager(
        context: Context,
        preferencesManager: PreferenceStorage
    ) : SavingKpiDataManager<CellProvider, CellLocationSnapshot>(OrmLiteLocationCellDataSource(context)),
        CellDataDefinition,
        CellSettingsRepository {

        /**
         * Cell scan settings are read from and written to preferences through this store.
         */
        private val cellSettingsDataStore = CellSettingsDataStore(preferencesManager)

        override fun setSettings(settings: CellScanSettings) {
            cellSettingsDataStore.setSettings(settings)
        }

        override fun getSettings(): CellScanSettings = cellSettingsDataStore.getSettings()
    }

    /**
     * Nested here so it can reach the private constructor. It takes an empty repository, so
     * nothing it receives is persisted.
     */
    class GenericKpiDataManager<SYNC: SdkInfo2, SNAPSHOT: GeoReferencedEvent>(
        private val genPolicy: AggregationPolicy = AggregationPolicy.NoAggregationPolicy
    ): KpiDataManagerBase<SYNC, SNAPSHOT>(KpiRepository.EmptyKpiRepository<SYNC, SNAPSHOT>()) {
        /**
         * Snapshots are dropped on purpose, since this manager only supplies policy values.
         */
        override fun onSnapshot(snapshot: SNAPSHOT, sdkSubscription: SdkSubscription) {}

        /**
         * A new AnyEventType is created on each call, typed to this manager's generic parameters.
         */
        override fun getDao(): SdkEventType2<SNAPSHOT, SYNC> = SdkEventType2.AnyEventType()

        /**
         * Returns the policy given at construction, which is NoAggregationPolicy when none is
         * passed.
         */
        override fun getPolicy(): AggregationPolicy = genPolicy

        /**
         * Uses the default sync policy, unlike the custom formats of the network-devices and
         * speed-test managers.
         */
        override fun getConfig(): SyncPolicy = SyncPolicy.DefaultSyncPolicy
    }
}
