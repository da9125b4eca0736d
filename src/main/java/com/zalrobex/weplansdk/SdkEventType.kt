package com.zalrobex.weplansdk

/**
 * Each type is tied to one category and one trigger event. fromOrdinal resolves types by position,
 * so inserting, removing or reordering entries changes which type an earlier ordinal maps to. New
 * entries only keep old ordinals stable when added at the end.
 */
enum class SdkEventType(val kind: EventCategory, val event: TriggerEvent<*>) {
    Unknown(kind = EventCategory.None, event = TriggerEvent.Unknown),

    //EventCategory.Power
    PowerOff(kind = EventCategory.Power, event = TriggerEvent.PowerOff),
    PowerOn(kind = EventCategory.Power, event = TriggerEvent.PowerOn),

    //EventCategory.SDK
    UserRegistration(kind = EventCategory.SDK, event = TriggerEvent.UserRegistration),
    SdkConfigurationUpdateStatus(kind = EventCategory.SDK, event = TriggerEvent.SdkConfigurationUpdateStatus),
    ExtendedSdkAccount(kind = EventCategory.SDK, event = TriggerEvent.ExtendedSdkAccount),
    WifiProvider(kind = EventCategory.SDK, event = TriggerEvent.WifiProvider),
    NotificationStatus(kind = EventCategory.SDK, event = TriggerEvent.NotificationStatus),

    //EventCategory.Mobility
    SensorListWindow(kind = EventCategory.Mobility, event = TriggerEvent.SensorListWindow),
    MobilityInterval(kind = EventCategory.Mobility, event = TriggerEvent.MobilityInterval),
    Mobility(kind = EventCategory.Mobility, event = TriggerEvent.Mobility),

    //EventCategory.Location
    ProfiledLocation(kind = EventCategory.Location, event = TriggerEvent.ProfiledLocation),
    LocationAvailability(kind = EventCategory.Location, event = TriggerEvent.LocationAvailability),

    //EventCategory.Device
    DeviceSimState(kind = EventCategory.Device, event = TriggerEvent.DeviceSimState),
    Battery(kind = EventCategory.Device, event = TriggerEvent.Battery),
    Screen(kind = EventCategory.Device, event = TriggerEvent.Screen),
    PowerSaver(kind = EventCategory.Device, event = TriggerEvent.PowerSaver),
    Tethering(kind = EventCategory.Device, event = TriggerEvent.Tethering),
    ScanWifi(kind = EventCategory.Device, event = TriggerEvent.ScanWifi),
    Ringer(kind = EventCategory.Device, event = TriggerEvent.Ringer),
    AppStatus(kind = EventCategory.Device, event = TriggerEvent.AppStatus),
    Connection(kind = EventCategory.Device, event = TriggerEvent.Connection),
    DataConnectivityInfo(kind = EventCategory.Device, event = TriggerEvent.DataConnectivityInfo),
    Throughput(kind = EventCategory.Device, event = TriggerEvent.Throughput),
    CarrierAggregation(kind = EventCategory.Device, event = TriggerEvent.CarrierAggregation),
    CoverageService(kind = EventCategory.Device, event = TriggerEvent.CoverageService),
    DeviceSnapshot(kind = EventCategory.Device, event = TriggerEvent.DeviceSnapshot),
    IdleStateSnapshot(kind = EventCategory.Device, event = TriggerEvent.IdleStateSnapshot),
    ProcessStatus(kind = EventCategory.Device, event = TriggerEvent.ProcessStatus),
    DeviceOrientation(kind = EventCategory.Device, event = TriggerEvent.DeviceOrientation),
    CallState(kind = EventCategory.Device, event = TriggerEvent.CallState),

    //EventCategory.MultiSim
    MultiSimCallState(kind = EventCategory.MultiSim, event = TriggerEvent.MultiSimCallState),
    MultiSimDetailedServiceState(kind = EventCategory.MultiSim, event = TriggerEvent.MultiSimDetailedServiceState),
    MultiSimCellIdentity(kind = EventCategory.MultiSim, event = TriggerEvent.MultiSimCellIdentity),
    MultiSimConnectionStatus(kind = EventCategory.MultiSim, event = TriggerEvent.MultiSimConnectionStatus),
    MultiSimNetwork(kind = EventCategory.MultiSim, event = TriggerEvent.MultiSimNetwork),

    //EventCategory.Alarm
    AlarmInterval(kind = EventCategory.Alarm, event = TriggerEvent.AlarmInterval),
    AlarmSync(kind = EventCategory.Alarm, event = TriggerEvent.AlarmSync),
    AlarmPreDay(kind = EventCategory.Alarm, event = TriggerEvent.AlarmPreDay),
    AlarmDaily(kind = EventCategory.Alarm, event = TriggerEvent.AlarmDaily),
    AlarmMinutely(kind = EventCategory.Alarm, event = TriggerEvent.AlarmMinutely),
    SdkSamplingAction(kind = EventCategory.Alarm, event = TriggerEvent.SdkSamplingAction),

    //EventCategory.Legacy
    ActionAppsEvent(kind = EventCategory.Legacy, event = TriggerEvent.ActionAppsEvent),
    ActionMarketShareEvent(kind = EventCategory.Legacy, event = TriggerEvent.ActionMarketShareEvent),

    //EventCategory.Action
    ActionCellEvent(kind = EventCategory.Action, event = TriggerEvent.ActionCellEvent),
    VideoInfoEvent(kind = EventCategory.Action, event = TriggerEvent.VideoInfoEvent),
    ActionPingEvent(kind = EventCategory.Action, event = TriggerEvent.ActionPingEvent),
    ActionIndoorEvent(kind = EventCategory.Action, event = TriggerEvent.ActionIndoorEvent),
    ActionWebEvent(kind = EventCategory.Action, event = TriggerEvent.ActionWebEvent),
    ActionSpeedTestEvent(kind = EventCategory.Action, event = TriggerEvent.ActionSpeedTestEvent),

    //EventCategory.None
    ActionSendWebAnalysisToSdk(kind = EventCategory.None, event = TriggerEvent.ActionSendWebAnalysisToSdk),
    ActionAbortSpeedTest(kind = EventCategory.None, event = TriggerEvent.ActionAbortSpeedTest),
    ActionSendSpeedTestToSdk(kind = EventCategory.None, event = TriggerEvent.ActionSendSpeedTestToSdk),
    ActionSendVideoAnalysisToSdk(kind = EventCategory.None, event = TriggerEvent.ActionSendVideoAnalysisToSdk),

    //EventCategory.Permission
    UsageStats(kind = EventCategory.Permission, event = TriggerEvent.UsageStats);


    companion object {

        /**
         * Returns the entry at this position. For example, 0 gives Unknown and 1 gives PowerOff.
         * Negative or out-of-range values return Unknown instead of throwing.
         */
        fun fromOrdinal(type: Int): SdkEventType {
            return values().firstOrNull { it.ordinal == type } ?: Unknown
        }

        /**
         * Convenience form of filterByKinds for a single category.
         */
        fun findByKind(kind: EventCategory): List<SdkEventType> = filterByKinds(listOf(kind))

        /**
         * Results keep declaration order. Each entry is checked once, so repeated kinds in
         * kindList add no duplicates. An empty kindList gives an empty list.
         */
        fun filterByKinds(kindList: List<EventCategory>): List<SdkEventType> {
            val result = arrayListOf<SdkEventType>()
            values().forEach {
                if(it.kind in kindList) result.add(it)
            }
            return result
        }
    }
}
