package com.zalrobex.weplansdk

/**
 * A single lookup point that maps every event type to the source that produces it. Control signals
 * and some streams have default getters that return shared singletons. Implementers must supply
 * the abstract sources.
 */
interface EventHub : SimSubscriptions {

    /**
     * The start, stop, pause, resume and refresh signals carry Unit. Only the arrival of the
     * signal matters, not a value.
     */
    fun getStartSignal(): ActionEventSource<Unit> = ActionEventSource.StartEventDetector

    fun getStopSignal(): ActionEventSource<Unit> = ActionEventSource.StopEventDetector

    val pauseSignal: ActionEventSource<Unit>
        get() = ActionEventSource.PauseEventDetector

    val resumeSignal: ActionEventSource<Unit>
        get() = ActionEventSource.ResumeEventDetector

    val refreshSignal: ActionEventSource<Unit>
        get() = ActionEventSource.RefreshEventDetector

    fun getSessionStreamOf(): EventSource2<PowerEvent> = PowerEventDetectorAgentService

    val globalStream: ActionEventSource<ProcessEventType>
        get() = ActionEventSource.ProcessEventDetector

    fun getLocalityStreamOf(): ActionEventSource<SpeedTestPointConfig> = ActionEventSource.LocalityEventDetector

    fun getStatusSignal(): ActionEventSource<SdkSettingsEntity> = ActionEventSource.StatusEventDetector

    fun getTaskSignal(): ActionEventSource<WebAnalysisInfo> = ActionEventSource.TaskEventDetector

    fun getRegistrationSignal(): ActionEventSource<Unit> = ActionEventSource.RegistrationEventDetector

    fun getProcessSignal(): ActionEventSource<SpeedTestServerProvider> = ActionEventSource.ProcessSignalEventDetector

    fun getMessageSignal(): ActionEventSource<String> = ActionEventSource.MessageEventDetector

    fun getPermissionSignal(): ActionEventSource<Unit> = ActionEventSource.PermissionEventDetector

    /**
     * This is typed as Any, so the cast to EventSource2<T> for RawEvent gives no type checking on
     * what the source emits.
     */
    fun getEventStream(): EventSource2<Any>

    fun getTaskInfoStream(): EventSource2<SdkAccount> = SdkAccountRepository

    val cellSignal: EventSource2<CellData>

    val hardwareTracker: EventSource2<HardwareInfo>

    val networkSignal: EventSource2<NetworkSignalInfo>

    /**
     * Several sources are exposed as CachedEventSource, so the latest value can be read without
     * subscribing. getStream still returns them as plain EventSource2.
     */
    val screenSignal: CachedEventSource<ScreenState>

    val networkStream: EventSource2<NetworkStatus>

    val phoneStateSignal: PhoneStateEventSource

    val callSignal: EventSource2<CallInfo.Status>

    val taskStream: EventSource2<PowerEvent>

    val wifiServiceStateSignal: EventSource2<WifiServiceState>

    val sdkStatsSignal: CachedEventSource<SdkStats>

    val batteryTracking: EventSource2<BatteryStatus>

    val dataRoamingSignal: EventSource2<DataRoamingStatus>

    val simInfoSignal: CachedEventSource<SimInfo>

    val pingSignal: EventSource2<PingResult>

    val scanSignal: EventSource2<ScanData>

    val motionMonitor: EventSource2<MotionState>

    val timerDetector: EventSource2<TimerTick>

    val nearbyCoverageSignal: EventSource2<NearbyCoverage>

    val appStateService: EventSource2<AppState>

    val callStatusSignal: CachedEventSource<CallStatus>

    val throughputSignal: EventSource2<Throughput>

    val locationSubscription: EventSource2<LocationData>

    val detectedActivityStream: ActivityEventSource<MobilityActivity>

    val visibleNetworkSourceSignal: EventSource2<VisibleNetworkSource>

    val browserSignal: EventSource2<BrowserData>

    val syncInfoService: EventSource2<SyncInfo>

    val permissionStateSignal: EventSource2<PermissionState>

    val permissionChecker: CachedEventSource<PermissionCheck>

    val trackSignal: EventSource2<TrackData>

    val sessionSuccessiveSignal: EventSource2<SuccessiveSession>

    val appUsage: EventSource2<AppUsage>

    val appForegroundEventDetector: EventSource2<AppForeground>

    val locationSensorSubscription: EventSource2<LocationSensorData>

    /**
     * The SdkEventType only decides the TriggerEvent at runtime, so the element type cannot be
     * known here and the result is star-projected.
     */
    fun getStreamByType(type: SdkEventType): EventSource2<*> {
        return getStream(TriggerEvent.fromType(type))
    }

    // Maps each trigger event to the source that emits it
    fun <T> getStream(event: TriggerEvent<T>): EventSource2<T> {

        // Each cast relies on the TriggerEvent<T> being paired with a source that emits that same
        // T. Generics are erased, so a wrong pairing does not fail here; it fails later as a
        // ClassCastException in the code that consumes the values.
        @Suppress("UNCHECKED_CAST")
        return when (event) {
            // Unknown events get an inert source rather than null, so callers can always subscribe
            // and stop without checking.
            TriggerEvent.UnknownUnitEvent -> UnknownEvent as EventSource2<T>
            TriggerEvent.SessionStreamEvent -> getSessionStreamOf() as EventSource2<T>
            TriggerEvent.TaskStreamEvent -> taskStream as EventSource2<T>
            TriggerEvent.PermissionStateEvent -> permissionStateSignal as EventSource2<T>
            TriggerEvent.SuccessiveSessionEvent -> sessionSuccessiveSignal as EventSource2<T>
            TriggerEvent.TrackEvent -> trackSignal as EventSource2<T>
            TriggerEvent.HardwareEvent -> hardwareTracker as EventSource2<T>
            TriggerEvent.NetworkStatusEvent -> networkStream as EventSource2<T>
            TriggerEvent.ScanEvent -> scanSignal as EventSource2<T>
            TriggerEvent.PingEvent -> pingSignal as EventSource2<T>
            TriggerEvent.NetworkSignalEvent -> networkSignal as EventSource2<T>
            TriggerEvent.NearbyCoverageEvent -> nearbyCoverageSignal as EventSource2<T>
            TriggerEvent.TaskInfoEvent -> getTaskInfoStream() as EventSource2<T>
            TriggerEvent.PhoneStateEvent -> phoneStateSignal as EventSource2<T>
            TriggerEvent.ThroughputEvent -> throughputSignal as EventSource2<T>
            TriggerEvent.AppForegroundEvent -> appForegroundEventDetector as EventSource2<T>
            TriggerEvent.LocationEvent -> locationSubscription as EventSource2<T>
            TriggerEvent.LocationSensorEvent -> locationSensorSubscription as EventSource2<T>
            TriggerEvent.DataRoamingEvent -> dataRoamingSignal as EventSource2<T>
            TriggerEvent.AppUsageEvent -> appUsage as EventSource2<T>
            TriggerEvent.BatteryEvent -> batteryTracking as EventSource2<T>
            TriggerEvent.BrowserEvent -> browserSignal as EventSource2<T>
            TriggerEvent.RawEvent -> getEventStream() as EventSource2<T>
            TriggerEvent.AppStateEvent -> appStateService as EventSource2<T>
            TriggerEvent.RawEvent -> getEventStream() as EventSource2<T>
            TriggerEvent.SyncInfoEvent -> syncInfoService as EventSource2<T>
            TriggerEvent.SuccessiveSessionEvent -> sessionSuccessiveSignal as EventSource2<T>
            TriggerEvent.CellEvent -> cellSignal as EventSource2<T>
            TriggerEvent.VisibleNetworkSourceEvent -> visibleNetworkSourceSignal as EventSource2<T>
            TriggerEvent.WifiServiceStateEvent -> wifiServiceStateSignal as EventSource2<T>
            TriggerEvent.MotionStateEvent -> motionMonitor as EventSource2<T>
            TriggerEvent.SdkStatsEvent -> sdkStatsSignal as EventSource2<T>
            TriggerEvent.PermissionCheckEvent -> permissionChecker as EventSource2<T>
            TriggerEvent.SimInfoEvent -> simInfoSignal as EventSource2<T>
            TriggerEvent.ScreenEvent -> screenSignal as EventSource2<T>
            TriggerEvent.CallStatusEvent -> callStatusSignal as EventSource2<T>
            TriggerEvent.DetectedActivityEvent -> detectedActivityStream as EventSource2<T>
            TriggerEvent.TimerEvent -> timerDetector as EventSource2<T>
            // These four sources and dataSim are not declared in this interface; they come from
            // the SimSubscriptions supertype.
            TriggerEvent.TertiarySimEvent -> tertiarySim as EventSource2<T>
            TriggerEvent.QuaternarySimEvent -> quaternarySim as EventSource2<T>
            TriggerEvent.PrimarySimEvent -> primarySim as EventSource2<T>
            TriggerEvent.SecondarySimEvent -> secondarySim as EventSource2<T>
            TriggerEvent.DataSimEvent -> dataSim as EventSource2<T>
            TriggerEvent.RegistrationEvent -> getRegistrationSignal() as EventSource2<T>
            TriggerEvent.StopEvent -> getStopSignal() as EventSource2<T>
            TriggerEvent.ResumeEvent -> resumeSignal as EventSource2<T>
            TriggerEvent.MessageEvent -> getMessageSignal() as EventSource2<T>
            TriggerEvent.GlobalEvent -> globalStream as EventSource2<T>
            TriggerEvent.RefreshEvent -> refreshSignal as EventSource2<T>
            TriggerEvent.PauseEvent -> pauseSignal as EventSource2<T>
            TriggerEvent.PermissionEvent -> getPermissionSignal() as EventSource2<T>
            TriggerEvent.TaskEvent -> getTaskSignal() as EventSource2<T>
            TriggerEvent.ProcessEvent -> getProcessSignal() as EventSource2<T>
            TriggerEvent.StartEvent -> getStartSignal() as EventSource2<T>
            TriggerEvent.LocalityEvent -> getLocalityStreamOf() as EventSource2<T>
            TriggerEvent.StatusEvent -> getStatusSignal() as EventSource2<T>
            TriggerEvent.CallEvent -> callSignal as EventSource2<T>
        }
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
