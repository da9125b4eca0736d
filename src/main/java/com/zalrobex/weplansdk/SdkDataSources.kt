/*
 * Gathers current device, network, call and process state from the repository provider, event hub
 * and telephony repository into one context snapshot. It also derives a network generation and a
 * local-mode permission from the same sources. Each source is fetched lazily on first use, so
 * constructing the class touches none of them. createSnapshot reads every source once and puts an
 * unknown placeholder where a source returns null. The companion lists the trigger events behind
 * these sources, choosing the call-state event by OS version and target SDK.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Build
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.extension.targetSdk
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

class SdkDataSources(
    private val repositoryProvider: RepositoryProvider,
    private val eventDetectorProvider: EventHub,
    private val telephonyRepository: TelephonyRepository,
    private val sdkSubscription: SdkSubscription,
) {

    /**
     * Each lazy field below resolves its source only on first access and reuses that same instance
     * for later snapshots.
     */
    private val wifiDataProvider: SourceProvider by lazy {
        repositoryProvider.getTrafficRepository()
    }

    private val processStatusProvider: ProcessStatusSource by lazy {
        repositoryProvider.getProcessStatusSource()
    }

    private val cellSnapshotProvider: EventSource2<CallState> by lazy {
        eventDetectorProvider.getStream(TriggerEvent.UserCallStateEvent)
    }

    private val locationProvider: StatusProvider<LocationProvider> by lazy {
        eventDetectorProvider.cellStream
    }

    private val connectionProvider: StatusProvider<ConnectionType> by lazy {
        eventDetectorProvider.networkStream
    }

    private val mobilityProvider: StatusProvider<DetectedActivityType> by lazy {
        eventDetectorProvider.getStream(TriggerEvent.MobilityEvent)
    }

    private val screenStateProvider: StatusProvider<ScreenState> by lazy {
        eventDetectorProvider.getStream(TriggerEvent.UserPowerStateEvent)
    }

    private val dataConnectivityProvider: StatusProvider<ConnectivityInfo> by lazy {
        eventDetectorProvider.getStream(TriggerEvent.NetworkDataConnectivityEvent)
    }

    private val deviceSnapshotProvider: StatusProvider<DeviceSnapshot> by lazy {
        eventDetectorProvider.getStream(TriggerEvent.DeviceSnapshotEvent)
    }

    // Used below Android S
    @Suppress("UNCHECKED_CAST")
    private val cellInfoProvider: DataSourceListener<ReportingConfigProvider> by lazy {
        eventDetectorProvider.getStream(TriggerEvent.UserReportingConfigEvent) as DataSourceListener<ReportingConfigProvider>
    }

    private val simConnectionProvider: DataSourceListener<SdkDataSource> by lazy {
        eventDetectorProvider.screenStateStream
    }

    private val serviceStateProvider: DataSourceListener<SdkDataBridge> by lazy {
        eventDetectorProvider.phoneStateStream
    }

    /**
     * Below Android S, or when anonymous local mode is off, local mode is always allowed.
     * Otherwise it needs the SDK process running as a foreground service or the app process
     * holding foreground status, and missing process info counts as not allowed.
     */
    fun isLocalModeAllowed(): Boolean {
        if(OSVersionUtils.isGreaterOrEqualThanS()) {
            if (SdkPartnerProfile.isAnonymousLocalModeEnabled()) {
                if (processStatusProvider.getSdkProcessInfo()?.networkType == ProcessImportance.FOREGROUND_SERVICE) {
                    return true
                }

                // The safe-call chain yields null when app process info is absent, and comparing
                // with true turns that null into false.
                if (processStatusProvider.getAppProcessInfo()?.networkType?.hasProcessForegroundStatus() == true) {
                    return true
                }

                return false
            }
        }

        return true
    }

    /**
     * Each null source is replaced by its unknown placeholder, except location and cell
     * environment, which stay nullable. The snapshot date is taken when SnapshotData is
     * constructed.
     */
    fun createSnapshot(): ContextSnapshot = SnapshotData(
        location = locationProvider.getCurrentData()?.location,
        cellEnvironment = telephonyRepository.getCellEnvironment(),
        wifiScan = wifiDataProvider.getSource() ?: WifiScanResult.UnknownWifiScanResult,
        connection = connectionProvider.getCurrentData() ?: ConnectionType.UNKNOWN,
        screenState = screenStateProvider.getCurrentData() ?: ScreenState.UNKNOWN,
        mobility = mobilityProvider.getCurrentData() ?: DetectedActivityType.UNKNOWN,
        callStatus = getCallStatus(),
        dataConnectivityInfo = dataConnectivityProvider.getCurrentData() ?: ConnectivityInfo.UnknownConnectivityInfo,
        deviceSnapshot = deviceSnapshotProvider.getCurrentData() ?: DeviceSnapshot.UnknownSnapshot,
        serviceStateSnapshot = serviceStateProvider.createSnapshot(sdkSubscription) ?: ServiceState2.UnknownCellConnectionStatus,
        simConnectionStatus = simConnectionProvider.createSnapshot(sdkSubscription) ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot,
        processStatusInfo = processStatusProvider.getProcessStatusInfo(),
        isDataSubscription = sdkSubscription.isDataSubscription
    )

    /**
     * On Android S and later this reads the call-state stream; below S it reads the
     * reporting-config snapshot for this subscription. A null on either path ends at
     * CallStatus.Unknown.
     */
    private fun getCallStatus(): CallStatus =
        if (OSVersionUtils.isGreaterOrEqualThanS()) {
            cellSnapshotProvider.getCurrentData()?.callStatus
        } else {
            cellInfoProvider.createSnapshot(sdkSubscription)?.reportingSettings?.callStatus
        } ?: CallStatus.Unknown

    /**
     * A missing connection counts as UNKNOWN and a missing service state as the unknown status, so
     * the coverage chain never sees null.
     */
    fun getNetworkType(): NetworkGeneration {
        val connectionType = connectionProvider.getCurrentData() ?: ConnectionType.UNKNOWN

        val coverage = (serviceStateProvider.createSnapshot(sdkSubscription) ?: ServiceState2.UnknownCellConnectionStatus)
            .dataRadioTechnology
            .networkType
            .coverage

        return toNetworkType(connectionType, coverage)
    }

    /**
     * Wifi takes precedence over coverage: a wifi connection with COVERAGE_4G yields MobileWifi,
     * while a non-wifi connection with COVERAGE_4G yields Mobile4G. Every coverage without a
     * generation, such as COVERAGE_OFF or COVERAGE_LIMITED, yields Unknown.
     */
    fun toNetworkType(connection: ConnectionType, coverage: CoverageType): NetworkGeneration {
        return when {
            connection.isWifi -> NetworkGeneration.MobileWifi
            else -> {
                // Because each coverage is listed with no else branch, adding a CoverageType entry
                // fails compilation until it is mapped here.
                when (coverage) {
                    CoverageType.COVERAGE_2G -> NetworkGeneration.Mobile2G
                    CoverageType.COVERAGE_3G -> NetworkGeneration.Mobile3G
                    CoverageType.COVERAGE_4G -> NetworkGeneration.Mobile4G
                    CoverageType.COVERAGE_5G -> NetworkGeneration.Mobile5G
                    CoverageType.COVERAGE_UNKNOWN -> NetworkGeneration.Unknown
                    CoverageType.COVERAGE_SIM_UNAVAILABLE,
                    CoverageType.COVERAGE_OFF,
                    CoverageType.COVERAGE_NULL,
                    CoverageType.COVERAGE_LIMITED,
                    CoverageType.COVERAGE_ON_UNKNOWN -> NetworkGeneration.Unknown
                }
            }
        }
    }

    /**
     * Read-only holder behind ContextSnapshot. Wifi scan, connectivity and service state are kept
     * private and exposed through the overriding getters below.
     */
    private class SnapshotData(
        override val date: WeplanDate = WeplanDateUtils.now(),
        override val location: LocationReadable?,
        override val cellEnvironment: CellEnvironment?,
        private val wifiScan: WifiScanResult,
        override val connection: ConnectionType,
        override val screenState: ScreenState,
        override val mobility: DetectedActivityType,
        override val callStatus: CallStatus,
        private val dataConnectivityInfo: ConnectivityInfo,
        override val deviceSnapshot: DeviceSnapshot,
        private val serviceStateSnapshot: ServiceState2,
        override val simConnectionStatus: SimNetworkSnapshot,
        override val processStatusInfo: ProcessStatusInfo,
        override val isDataSubscription: Boolean
        ) : ContextSnapshot {

        override val dataConnectivity: ConnectivityInfo
            get() = dataConnectivityInfo

        override val serviceState: ServiceState2
            get() = serviceStateSnapshot

        /**
         * Wifi data is exposed only while the connection is wifi; otherwise this is the unknown scan
         * result even if a source was captured.
         */
        override val wifiData: WifiScanResult
            get() = if (connection.isWifi) wifiScan else WifiScanResult.UnknownWifiScanResult
    }

    internal companion object {
        /**
         * Returns the KPI list; the last entry depends on the OS version and the app's target SDK
         */
        fun getKpiList(context: Context): List<TriggerEvent<*>> {
            return mutableListOf<TriggerEvent<*>>().apply {
                add(TriggerEvent.LocationProviderEvent)
                add(TriggerEvent.UserPowerStateEvent)
                add(TriggerEvent.MobilityEvent)
                add(TriggerEvent.NetworkDataConnectivityEvent)
                add(TriggerEvent.DeviceSnapshotEvent)
                add(TriggerEvent.NetworkConnectionTypeEvent)
                add(TriggerEvent.NetworkCellCoverageEvent)
                add(TriggerEvent.NetworkSdkDataSourceEvent)

                if (OSVersionUtils.isGreaterOrEqualThanS() && context.targetSdk >= Build.VERSION_CODES.S) add(TriggerEvent.UserCallStateEvent) else add(TriggerEvent.UserReportingConfigEvent)
            }
        }
    }
}
