package com.zalrobex.weplansdk

import android.content.Context

/**
 * Hands out one shared source per event type. Each source is created on its first request and
 * reused afterwards; the multi-SIM sources follow the account stream of this same hub.
 */
internal class EventHubImpl(private val context: Context) : EventHub {

    private val simSubscriptions by lazy { SdkRepositoryProvider3.getRepository(context) }

    private val powerOff by lazy { PowerOffTrigger(context) }
    private val notificationStatus by lazy { NotificationStatusMonitor(context) }
    private val sdkConfiguration by lazy { SdkConfigSynchronizer(context) }
    private val wifiProvider by lazy { WifiDataProvider(context) }
    private val simState by lazy { SimStateProvider(context) }
    private val sdkAccount by lazy { DeviceSimAccountSync(context, simState, sdkConfiguration) }
    private val profiledLocation by lazy { ProfiledLocationManager(context) }
    private val locationAvailability by lazy { LocationAvailabilityDetector(context) }
    private val mobility by lazy { MobilityStatusDetector(context) }
    private val deviceSnapshot by lazy { DeviceSnapshotEventSource(context) }
    private val battery by lazy { BatteryDataSource(context) }
    private val powerSaver by lazy { PowerSaverSensor(context) }
    private val idleState by lazy { DeviceIdleDetector(context) }
    private val processStatus by lazy { ProcessStatusDetector(context) }
    private val wifiScan by lazy { WifiScanner(context) }
    private val screen by lazy { ScreenStateMonitor(context) }
    private val ringer by lazy { RingerModeMonitor(context) }
    private val orientation by lazy { DeviceOrientationDetector(context) }
    private val callState by lazy { MultiSimCallStateRepository(context, sdkAccount) }
    private val carrierAggregation by lazy { CarrierAggregationDataSource(context) }
    private val dataConnectivity by lazy { DataConnectivityInfoProvider(context) }
    private val connection by lazy { ConnectionDataSource(context) }
    private val coverage by lazy { CoverageProvider.Default(context) }
    private val serviceState by lazy { MultiSimServiceStateDetector(context, sdkAccount) }
    private val cellIdentity by lazy { CellIdentityTracker(context, sdkAccount) }
    private val simConnection by lazy { MultiSimConnectionDetector(context, sdkAccount) }
    private val network by lazy { MultiSimNetworkSnapshotter(context, sdkAccount) }

    override fun <T> getStream(event: TriggerEvent<T>): EventSource2<T> {

        // Each cast relies on the TriggerEvent<T> being paired with a source that emits that same
        // T. Generics are erased, so a wrong pairing does not fail here; it fails later as a
        // ClassCastException in the code that consumes the values.
        @Suppress("UNCHECKED_CAST")
        return when (event) {
            TriggerEvent.UserPowerPrimaryEvent -> powerOff
            TriggerEvent.SdkConnectivityStateEvent -> notificationStatus
            TriggerEvent.SdkUnitEvent -> UserRegistrar
            TriggerEvent.SdkObjectEvent -> sdkConfiguration
            TriggerEvent.SdkCompositeStatusEvent -> wifiProvider
            TriggerEvent.SdkCellListEvent -> simState
            TriggerEvent.SdkAccountEvent -> sdkAccount
            TriggerEvent.LocationProviderEvent -> profiledLocation
            TriggerEvent.LocationEnableableEvent -> locationAvailability
            TriggerEvent.MobilityEvent -> mobility
            TriggerEvent.DeviceSnapshotEvent -> deviceSnapshot
            TriggerEvent.DeviceBatteryEvent -> battery
            TriggerEvent.DeviceToggleStateEvent -> powerSaver
            TriggerEvent.DeviceDataConnectionStateEvent -> idleState
            TriggerEvent.DeviceStatusFlagsEvent -> processStatus
            TriggerEvent.DeviceWifiScanEvent -> wifiScan
            TriggerEvent.UserPowerStateEvent -> screen
            TriggerEvent.UserRingerModeEvent -> ringer
            TriggerEvent.UserScreenOrientationEvent -> orientation
            TriggerEvent.UserReportingConfigEvent -> callState
            TriggerEvent.NetworkObjectEvent -> carrierAggregation
            TriggerEvent.NetworkDataConnectivityEvent -> dataConnectivity
            TriggerEvent.NetworkConnectionTypeEvent -> connection
            TriggerEvent.NetworkCoverageStateEvent -> coverage
            TriggerEvent.NetworkCellCoverageEvent -> serviceState
            TriggerEvent.NetworkCellIdentityEvent -> cellIdentity
            TriggerEvent.NetworkSdkDataSourceEvent -> simConnection
            TriggerEvent.NetworkInfoEvent -> network
            // The alarms are the SIM subscription sources, by the SdkEventType of each
            TriggerEvent.SdkAlarmEventA -> simSubscriptions.tertiarySim
            TriggerEvent.SdkAlarmEventB -> simSubscriptions.quaternarySim
            TriggerEvent.SdkAlarmEventC -> simSubscriptions.primarySim
            TriggerEvent.SdkAlarmEventD -> simSubscriptions.secondarySim
            TriggerEvent.SdkAlarmEventE -> simSubscriptions.dataSim
            TriggerEvent.ActionUnitEventA -> ActionEventSource.AppsAction
            TriggerEvent.ActionUnitEventB -> ActionEventSource.MarketShareAction
            TriggerEvent.ActionUnitEventC -> ActionEventSource.CellAction
            TriggerEvent.ActionUnitEventD -> ActionEventSource.PingAction
            TriggerEvent.ActionUnitEventE -> ActionEventSource.IndoorAction
            TriggerEvent.ActionStringEvent -> ActionEventSource.VideoInfoAction
            TriggerEvent.ActionProcessEventTypeEvent -> ActionEventSource.SdkSamplingAction
            TriggerEvent.ActionWebAnalysisConfigEvent -> ActionEventSource.WebAction
            TriggerEvent.ActionWebAnalysisInfoEvent -> ActionEventSource.SendWebAnalysisAction
            TriggerEvent.ActionSpeedTestServerEvent -> ActionEventSource.SpeedTestAction
            TriggerEvent.ActionSpeedTestPointConfigEvent -> ActionEventSource.SendSpeedTestAction
            TriggerEvent.ActionSdkSettingsEvent -> ActionEventSource.SendVideoAnalysisAction
            // Unknown events, and those no source in the SDK emits (power on, sensor window,
            // mobility interval, app package, call state, tethering, usage stats permission,
            // transfer stats, abort speed test), get an inert source rather than null, so callers
            // can always subscribe and stop without checking.
            else -> UnknownEvent
        } as EventSource2<T>
    }

    /**
     * A private singleton shared by every caller. Starting or stopping it has no effect, so it
     * never emits and holds no resources.
     */
    private object UnknownEvent : AbstractEventSource<Unit>() {
        override val source: SdkEventType = SdkEventType.Unknown

        override fun startMonitoring() {
            // NOTHING
        }

        override fun stopMonitoring() {
            // NOTHING
        }

    }
}
