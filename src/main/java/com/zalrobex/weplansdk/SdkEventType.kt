/*
 * Lists every SDK event type, pairing each with a category and the trigger event it fires on, and
 * looks types up by position or by category. Lookups run over values() in declaration order, so
 * both the ordinal mapping and the order of category results depend on where an entry is declared;
 * there are 55 entries, ordinals 0 through 54.
 */
package com.zalrobex.weplansdk

enum class SdkEventType(val kind: EventCategory, val event: TriggerEvent<*>) {
    /**
     * Ordinal 0, and the fallback that fromOrdinal returns for any position with no entry.
     */
    Unknown(kind = EventCategory.None, event = TriggerEvent.UnknownUnitEvent),

    //EventCategory.Power
    PowerOff(kind = EventCategory.Power, event = TriggerEvent.UserPowerPrimaryEvent),
    /**
     * findByKind(EventCategory.Power) returns PowerOff then PowerOn, following declaration order.
     */
    PowerOn(kind = EventCategory.Power, event = TriggerEvent.UserPowerSecondaryEvent),

    //EventCategory.SDK
    UserRegistration(kind = EventCategory.SDK, event = TriggerEvent.SdkUnitEvent),
    SdkConfigurationUpdateStatus(kind = EventCategory.SDK, event = TriggerEvent.SdkObjectEvent),
    ExtendedSdkAccount(kind = EventCategory.SDK, event = TriggerEvent.SdkAccountEvent),
    WifiProvider(kind = EventCategory.SDK, event = TriggerEvent.SdkCompositeStatusEvent),
    NotificationStatus(kind = EventCategory.SDK, event = TriggerEvent.SdkConnectivityStateEvent),

    //EventCategory.Mobility
    SensorListWindow(kind = EventCategory.Mobility, event = TriggerEvent.MobilitySensorWindowEvent),
    MobilityInterval(kind = EventCategory.Mobility, event = TriggerEvent.MobilityDateRangeEvent),
    Mobility(kind = EventCategory.Mobility, event = TriggerEvent.MobilityEvent),

    //EventCategory.Location
    ProfiledLocation(kind = EventCategory.Location, event = TriggerEvent.LocationProviderEvent),
    LocationAvailability(kind = EventCategory.Location, event = TriggerEvent.LocationEnableableEvent),

    //EventCategory.Device
    DeviceSimState(kind = EventCategory.Device, event = TriggerEvent.SdkCellListEvent),
    Battery(kind = EventCategory.Device, event = TriggerEvent.DeviceBatteryEvent),
    Screen(kind = EventCategory.Device, event = TriggerEvent.UserPowerStateEvent),
    PowerSaver(kind = EventCategory.Device, event = TriggerEvent.DeviceToggleStateEvent),
    Tethering(kind = EventCategory.Device, event = TriggerEvent.UserTetheringEvent),
    ScanWifi(kind = EventCategory.Device, event = TriggerEvent.DeviceWifiScanEvent),
    Ringer(kind = EventCategory.Device, event = TriggerEvent.UserRingerModeEvent),
    AppStatus(kind = EventCategory.Device, event = TriggerEvent.UserAppPackageEvent),
    Connection(kind = EventCategory.Device, event = TriggerEvent.NetworkConnectionTypeEvent),
    DataConnectivityInfo(kind = EventCategory.Device, event = TriggerEvent.NetworkDataConnectivityEvent),
    Throughput(kind = EventCategory.Device, event = TriggerEvent.SdkConnectionTransferStatsEvent),
    CarrierAggregation(kind = EventCategory.Device, event = TriggerEvent.NetworkObjectEvent),
    CoverageService(kind = EventCategory.Device, event = TriggerEvent.NetworkCoverageStateEvent),
    DeviceSnapshot(kind = EventCategory.Device, event = TriggerEvent.DeviceSnapshotEvent),
    IdleStateSnapshot(kind = EventCategory.Device, event = TriggerEvent.DeviceDataConnectionStateEvent),
    ProcessStatus(kind = EventCategory.Device, event = TriggerEvent.DeviceStatusFlagsEvent),
    DeviceOrientation(kind = EventCategory.Device, event = TriggerEvent.UserScreenOrientationEvent),
    /**
     * The Device group holds 18 entries, from DeviceSimState to this one, so
     * findByKind(EventCategory.Device) returns a list of 18.
     */
    CallState(kind = EventCategory.Device, event = TriggerEvent.UserCallStateEvent),

    //EventCategory.MultiSim
    MultiSimCallState(kind = EventCategory.MultiSim, event = TriggerEvent.UserReportingConfigEvent),
    MultiSimDetailedServiceState(kind = EventCategory.MultiSim, event = TriggerEvent.NetworkCellCoverageEvent),
    MultiSimCellIdentity(kind = EventCategory.MultiSim, event = TriggerEvent.NetworkCellIdentityEvent),
    MultiSimConnectionStatus(kind = EventCategory.MultiSim, event = TriggerEvent.NetworkSdkDataSourceEvent),
    MultiSimNetwork(kind = EventCategory.MultiSim, event = TriggerEvent.NetworkInfoEvent),

    //EventCategory.Alarm
    AlarmInterval(kind = EventCategory.Alarm, event = TriggerEvent.SdkAlarmEventA),
    AlarmSync(kind = EventCategory.Alarm, event = TriggerEvent.SdkAlarmEventB),
    AlarmPreDay(kind = EventCategory.Alarm, event = TriggerEvent.SdkAlarmEventC),
    AlarmDaily(kind = EventCategory.Alarm, event = TriggerEvent.SdkAlarmEventD),
    AlarmMinutely(kind = EventCategory.Alarm, event = TriggerEvent.SdkAlarmEventE),
    /**
     * Declared under Alarm, so it is the sixth and last entry that findByKind(EventCategory.Alarm)
     * returns.
     */
    SdkSamplingAction(kind = EventCategory.Alarm, event = TriggerEvent.ActionProcessEventTypeEvent),

    //EventCategory.Legacy
    ActionAppsEvent(kind = EventCategory.Legacy, event = TriggerEvent.ActionUnitEventA),
    ActionMarketShareEvent(kind = EventCategory.Legacy, event = TriggerEvent.ActionUnitEventB),

    //EventCategory.Action
    ActionCellEvent(kind = EventCategory.Action, event = TriggerEvent.ActionUnitEventC),
    VideoInfoEvent(kind = EventCategory.Action, event = TriggerEvent.ActionStringEvent),
    ActionPingEvent(kind = EventCategory.Action, event = TriggerEvent.ActionUnitEventD),
    ActionIndoorEvent(kind = EventCategory.Action, event = TriggerEvent.ActionUnitEventE),
    ActionWebEvent(kind = EventCategory.Action, event = TriggerEvent.ActionWebAnalysisConfigEvent),
    ActionSpeedTestEvent(kind = EventCategory.Action, event = TriggerEvent.ActionSpeedTestServerEvent),

    //EventCategory.None
    ActionSendWebAnalysisToSdk(kind = EventCategory.None, event = TriggerEvent.ActionWebAnalysisInfoEvent),
    /**
     * Unknown also carries EventCategory.None, so findByKind(EventCategory.None) returns five
     * entries, Unknown first.
     */
    ActionAbortSpeedTest(kind = EventCategory.None, event = TriggerEvent.ActionRequestConfigEvent),
    ActionSendSpeedTestToSdk(kind = EventCategory.None, event = TriggerEvent.ActionSpeedTestPointConfigEvent),
    ActionSendVideoAnalysisToSdk(kind = EventCategory.None, event = TriggerEvent.ActionSdkSettingsEvent),

    //EventCategory.Permission
    UsageStats(kind = EventCategory.Permission, event = TriggerEvent.UserUsageStatsPermissionEvent);


    companion object {

        /**
         * Matches on declaration position rather than on a stored code, so inserting or moving an
         * entry shifts the meaning of every later number; fromOrdinal(1) is PowerOff,
         * fromOrdinal(54) is UsageStats, and -1 or 55 give Unknown.
         */
        fun fromOrdinal(type: Int): SdkEventType {
            return values().firstOrNull { it.ordinal == type } ?: Unknown
        }

        /**
         * Wraps the single category in a list and reuses the multi-category filter.
         */
        fun findByKind(kind: EventCategory): List<SdkEventType> = filterByKinds(listOf(kind))

        /**
         * Each entry is checked once against the list, so repeating a category in kindList does
         * not duplicate results, and an empty kindList returns an empty list; a fresh ArrayList
         * comes back on each call.
         */
        fun filterByKinds(kindList: List<EventCategory>): List<SdkEventType> {
            val result = arrayListOf<SdkEventType>()
            // Results keep declaration order, not the order of kindList, so
            // filterByKinds(listOf(EventCategory.Alarm, EventCategory.Power)) still puts PowerOff
            // and PowerOn before the alarm entries.
            values().forEach {
                if(it.kind in kindList) result.add(it)
            }
            return result
        }
    }
}
