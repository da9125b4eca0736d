/*
 * Sealed set of singleton event keys, each pairing a Trigger category with the payload type its
 * events carry. The type parameter exists only at compile time, so code that emits or listens for
 * a key knows its payload type, while the trigger groups keys by origin such as user, device,
 * network or action. fromType maps an SdkEventType to its key through that type's event property.
 */
package com.zalrobex.weplansdk

/**
 * TYPE is not stored; keys with the same payload and trigger, like the alarm variants, differ only
 * by object identity.
 */
sealed class TriggerEvent<TYPE>(val trigger: Trigger) {
    companion object {
        /**
         * Returns whatever type.event holds; no search over this class's objects happens here.
         */
        fun fromType(type: SdkEventType): TriggerEvent<*> = type.event
    }

    /**
     * Catch-all key with a Unit payload under Trigger.Unknown.
     */
    object UnknownUnitEvent : TriggerEvent<Unit>(Trigger.Unknown)

    /**
     * Primary and secondary share payload and trigger, so only the object tells them apart.
     */
    object UserPowerPrimaryEvent : TriggerEvent<PowerEvent>(Trigger.User)
    object UserPowerSecondaryEvent : TriggerEvent<PowerEvent>(Trigger.User)

    object SdkConnectivityStateEvent : TriggerEvent<ConnectivityState>(Trigger.Sdk)
    object SdkUnitEvent : TriggerEvent<Unit>(Trigger.Sdk)
    /**
     * Any payload: receivers must check the runtime type themselves.
     */
    object SdkObjectEvent : TriggerEvent<Any>(Trigger.Sdk)
    object SdkCompositeStatusEvent : TriggerEvent<CompositeStatus>(Trigger.Sdk)
    object SdkCellListEvent : TriggerEvent<CellListProvider>(Trigger.Sdk)
    object SdkAccountEvent : TriggerEvent<WeplanAccount2>(Trigger.Sdk)

    object LocationProviderEvent : TriggerEvent<LocationProvider>(Trigger.Location)
    object LocationEnableableEvent : TriggerEvent<Enableable>(Trigger.Location)

    object MobilityEvent : TriggerEvent<DetectedActivityType>(Trigger.Mobility)
    object MobilitySensorWindowEvent : TriggerEvent<SensorWindow>(Trigger.Mobility)
    object MobilityDateRangeEvent : TriggerEvent<DateRange>(Trigger.Mobility)

    object DeviceSnapshotEvent : TriggerEvent<DeviceSnapshot>(Trigger.Device)
    object DeviceBatteryEvent : TriggerEvent<BatteryInfo>(Trigger.Device)
    object DeviceToggleStateEvent : TriggerEvent<ToggleState>(Trigger.Device)
    object DeviceDataConnectionStateEvent : TriggerEvent<DataConnectionState2>(Trigger.Device)
    object DeviceStatusFlagsEvent : TriggerEvent<StatusFlags2>(Trigger.Device)
    object DeviceWifiScanEvent : TriggerEvent<WifiScanListProvider>(Trigger.Device)

    /**
     * Carries ScreenState rather than PowerEvent, though it shares Trigger.User with the two power
     * keys.
     */
    object UserPowerStateEvent : TriggerEvent<ScreenState>(Trigger.User)
    object UserRingerModeEvent : TriggerEvent<RingerMode>(Trigger.User)
    object UserAppPackageEvent : TriggerEvent<AppPackageEvent>(Trigger.User)
    object UserScreenOrientationEvent : TriggerEvent<ScreenOrientation>(Trigger.User)
    object UserCallStateEvent : TriggerEvent<CallState>(Trigger.User)
    object UserTetheringEvent : TriggerEvent<TetheringType>(Trigger.User)
    object UserReportingConfigEvent : TriggerEvent<ReportingConfigProvider>(Trigger.User)
    object UserUsageStatsPermissionEvent : TriggerEvent<PermissionStatus.UsageStatsPermissionStatus>(Trigger.User)

    /**
     * Any payload, with the same runtime type check as SdkObjectEvent.
     */
    object NetworkObjectEvent : TriggerEvent<Any>(Trigger.Network)
    object NetworkDataConnectivityEvent : TriggerEvent<ConnectivityInfo>(Trigger.Network)
    object NetworkConnectionTypeEvent : TriggerEvent<ConnectionType>(Trigger.Network)
    object NetworkCoverageStateEvent : TriggerEvent<CoverageState>(Trigger.Network)
    object NetworkCellCoverageEvent : TriggerEvent<CellCoverageInfo>(Trigger.Network)
    object NetworkCellIdentityEvent : TriggerEvent<CellIdentityProvider>(Trigger.Network)
    object NetworkSdkDataSourceEvent : TriggerEvent<SdkDataSource>(Trigger.Network)
    object NetworkInfoEvent : TriggerEvent<NetworkInfo2>(Trigger.Network)

    /**
     * Five alarm keys with identical payload and trigger; subscribers must pick the exact object
     * to tell them apart.
     */
    object SdkAlarmEventA : TriggerEvent<AlarmType2>(Trigger.Sdk)
    object SdkAlarmEventB : TriggerEvent<AlarmType2>(Trigger.Sdk)
    object SdkAlarmEventC : TriggerEvent<AlarmType2>(Trigger.Sdk)
    object SdkAlarmEventD : TriggerEvent<AlarmType2>(Trigger.Sdk)
    object SdkAlarmEventE : TriggerEvent<AlarmType2>(Trigger.Sdk)
    object SdkConnectionTransferStatsEvent : TriggerEvent<ConnectionTransferStats>(Trigger.Sdk)

    /**
     * Action keys wrap their payload in ActionResult; the five Unit variants differ only by
     * identity, and IndoorSdkRepository lists ActionUnitEventE among its triggers.
     */
    object ActionUnitEventA : TriggerEvent<ActionResult<Unit>>(Trigger.Action)
    object ActionUnitEventB : TriggerEvent<ActionResult<Unit>>(Trigger.Action)
    object ActionUnitEventC : TriggerEvent<ActionResult<Unit>>(Trigger.Action)
    object ActionUnitEventD : TriggerEvent<ActionResult<Unit>>(Trigger.Action)
    object ActionUnitEventE : TriggerEvent<ActionResult<Unit>>(Trigger.Action)
    object ActionStringEvent : TriggerEvent<ActionResult<String>>(Trigger.Action)
    object ActionProcessEventTypeEvent : TriggerEvent<ActionResult<ProcessEventType>>(Trigger.Action)
    object ActionRequestConfigEvent : TriggerEvent<ActionResult<RequestConfig>>(Trigger.Action)
    object ActionWebAnalysisConfigEvent : TriggerEvent<ActionResult<WebAnalysisConfig2>>(Trigger.Action)
    object ActionWebAnalysisInfoEvent : TriggerEvent<ActionResult<WebAnalysisInfo>>(Trigger.Action)
    object ActionSpeedTestServerEvent : TriggerEvent<ActionResult<SpeedTestServerProvider>>(Trigger.Action)
    object ActionSpeedTestPointConfigEvent : TriggerEvent<ActionResult<SpeedTestPointConfig>>(Trigger.Action)
    object ActionSdkSettingsEvent : TriggerEvent<ActionResult<SdkSettingsEntity>>(Trigger.Action)
}
