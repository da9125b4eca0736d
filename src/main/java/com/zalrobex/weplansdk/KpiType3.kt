/*
 * Lists every upload target for collected events: each entry ties an event type and a
 * serialization format to the endpoint name its data is sent to. Most event types appear twice,
 * once as an array of events and once as a batch whose endpoint name carries a _v2 suffix, while
 * web events have only the batch form. Callers resolve an entry through findByKpi, which falls
 * back to the Any entry when no pair matches.
 */
package com.zalrobex.weplansdk

/**
 * Each (kpi, serializationMethod) pair occurs in only one entry, so the lookup below has a single
 * possible match. The endpoint name does not follow the entry name (Phone sends to phone_call,
 * Ping to latency), so a new entry needs it spelled out.
 */
enum class KpiType3(
    val kpi: SdkEventType2<*, *>,
    val serializationMethod: BatchFormat,
    val apiEndpoint: String
) {

    // Array methods
    AppCellTraffic(
        kpi = SdkEventType2.AppCellTrafficEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "app_cell_traffic"
    ),
    AppStats(
        kpi = SdkEventType2.AppStatsEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "app_stats"
    ),
    AppUsage(
        kpi = SdkEventType2.AppUsageEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "app_usage"
    ),
    Battery(
        kpi = SdkEventType2.BatteryEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "battery_usage"
    ),
    CellData(
        kpi = SdkEventType2.CellDataEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "cell_data"
    ),
    GlobalThrouhput(
        kpi = SdkEventType2.GlobalThroughputEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "global_throughput"
    ),
    Indoor(
        kpi = SdkEventType2.IndoorOutdoorEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "indoor_outdoor"
    ),
    Location(
        kpi = SdkEventType2.LocationEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "location"
    ),
    LocationCell(
        kpi = SdkEventType2.LocationCellEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "location_cell"
    ),
    NetworkDevices(
        kpi = SdkEventType2.NetworkDevicesEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "network_devices"
    ),
    Phone(
        kpi = SdkEventType2.PhoneEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "phone_call"
    ),
    Ping(
        kpi = SdkEventType2.PingEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "latency"
    ),
    ScanWifi(
        kpi = SdkEventType2.ScanWifiEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "wifi_scan"
    ),
    Video(
        kpi = SdkEventType2.VideoEventType,
        serializationMethod = BatchFormat.AsArrayEvents,
        apiEndpoint = "video_performance"
    ),

    // Batch methods
    AppCellTrafficV2(
        kpi = SdkEventType2.AppCellTrafficEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "app_cell_traffic_v2"
    ),
    AppStatsV2(
        kpi = SdkEventType2.AppStatsEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "app_stats_v2"
    ),
    AppUsageV2(
        kpi = SdkEventType2.AppUsageEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "app_usage_v2"
    ),
    BatteryV2(
        kpi = SdkEventType2.BatteryEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "battery_usage_v2"
    ),
    CellDataV2(
        kpi = SdkEventType2.CellDataEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "cell_data_v2"
    ),
    GlobalThrouhputV2(
        kpi = SdkEventType2.GlobalThroughputEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "global_throughput_v2"
    ),
    IndoorV2(
        kpi = SdkEventType2.IndoorOutdoorEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "indoor_outdoor_v2"
    ),
    LocationV2(
        kpi = SdkEventType2.LocationEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "location_v2"
    ),
    LocationCellV2(
        kpi = SdkEventType2.LocationCellEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "location_cell_v2"
    ),
    NetworkDevicesV2(
        kpi = SdkEventType2.NetworkDevicesEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "network_devices_v2"
    ),
    PhoneV2(
        kpi = SdkEventType2.PhoneEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "phone_call_v2"
    ),
    PingV2(
        kpi = SdkEventType2.PingEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "latency_v2"
    ),
    ScanWifiV2(
        kpi = SdkEventType2.ScanWifiEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "wifi_scan_v2"
    ),
    VideoV2(
        kpi = SdkEventType2.VideoEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "video_performance_v2"
    ),
    /**
     * WebV2 has no array-format twin, so findByKpi(SdkEventType2.WebEventType,
     * BatchFormat.AsArrayEvents) finds no entry and returns Any.
     */
    WebV2(
        kpi = SdkEventType2.WebEventType,
        serializationMethod = BatchFormat.AsBatch,
        apiEndpoint = "web_performance_v2"
    ),
    /**
     * Fallback entry with the Unknown format; inside this enum the bare name Any means this entry,
     * so the type argument has to be written as kotlin.Any.
     */
    Any(
        kpi = SdkEventType2.AnyEventType<kotlin.Any, SdkInfo2>(),
        serializationMethod = BatchFormat.Unknown,
        apiEndpoint = "any"
    );

    companion object {
        /**
         * Scans values() in declaration order and returns the first entry whose kpi equals the
         * given one and whose format matches. For example, (LocationEventType, AsBatch) skips
         * Location, whose format differs, and returns LocationV2, while a pair with no entry
         * yields Any. values() builds a new array on each call, so every lookup costs one linear
         * pass.
         */
        fun findByKpi(kpi: SdkEventType2<*, *>, serializationMethod: BatchFormat): KpiType3 = KpiType3.values()
            .firstOrNull { it.kpi == kpi && it.serializationMethod == serializationMethod } ?: Any
    }
}
