/*
 * Lists SDK event kinds as singletons, each binding a snapshot type and a data type to a readable
 * name, plus a generic AnyEventType. SNAPSHOT is covariant, so a type with a specific snapshot can
 * stand where a broader snapshot type is expected.
 */
package com.zalrobex.weplansdk

/**
 * readableName is the only runtime value carried; the rest of each kind's meaning is in its type
 * arguments.
 */
sealed class SdkEventType2<out SNAPSHOT : Any, DATA : SdkInfo2>(val readableName: String) {
    object LocationEventType : SdkEventType2<MobilityWindow, IdentifiableEntity2>("Location")
    object ScanWifiEventType : SdkEventType2<WifiScanSnapshot, IdentifiableEntity>("ScanWifi")
    object AppCellTrafficEventType : SdkEventType2<CellSnapshotWithAppUsage, CellNeighbourSource>("AppCellTraffic")
    object AppStatsEventType : SdkEventType2<GeoReferencedEvent, AppUsageStat>("AppStats")
    object AppUsageEventType : SdkEventType2<CellAppUsage, ProviderNetworkRange>("AppUsage")
    object BatteryEventType : SdkEventType2<BatteryStatus, CellGranularitySource>("Battery")
    object CellDataEventType : SdkEventType2<CellTrafficSnapshot, CellInfoBase>("CellData")
    object GlobalThroughputEventType : SdkEventType2<TrafficSessionStat, CellDataSnapshot>("GlobalThroughput")
    object IndoorOutdoorEventType : SdkEventType2<DeviceSnapshot2, CellDataSource2>("IndoorOutdoor")
    object LocationCellEventType : SdkEventType2<CellLocationSnapshot, CellProvider>("LocationCell")
    object NetworkDevicesEventType : SdkEventType2<NetworkDeviceSnapshot, DataEventSource>("NetworkDevices")
    object PhoneEventType : SdkEventType2<CallSummary, DateRange2>("Phone")
    object PingEventType : SdkEventType2<NetworkCellInfo, CellSubscription>("Ping")
    object VideoEventType : SdkEventType2<VideoAnalysisSource, ExtendedDataSource>("Video")
    object WebEventType : SdkEventType2<WebAnalysisProvider, JsonSerializable>("Web")
    object SpeedTestEventType : SdkEventType2<SpeedTestInfo, ExtendedSyncable>("SpeedTest")
    /**
     * A class rather than an object so callers can choose both type arguments; every instance has
     * the readable name Any.
     */
    class AnyEventType<SNAPSHOT: Any,DATA : SdkInfo2> : SdkEventType2<SNAPSHOT, DATA>("Any")
}
