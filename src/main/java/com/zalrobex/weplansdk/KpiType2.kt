/*
 * Names every KPI the SDK can serialise by pairing an SDK event type with a batch format. fromKpi
 * maps such a pair back to its entry, and falls back to Any when no entry matches. Most event
 * types appear twice, once per format, so the format decides which entry is chosen.
 */
package com.zalrobex.weplansdk

enum class KpiType2(private val kpi: SdkEventType2<*, *>, val serializationMethod: BatchFormat) {
    /**
     * Entries in this group serialise their events as arrays.
     */
    AppCellTraffic(SdkEventType2.AppCellTrafficEventType, BatchFormat.AsArrayEvents),
    GlobalThroughput(SdkEventType2.GlobalThroughputEventType, BatchFormat.AsArrayEvents),
    AppUsage(SdkEventType2.AppUsageEventType, BatchFormat.AsArrayEvents),
    Battery(SdkEventType2.BatteryEventType, BatchFormat.AsArrayEvents),
    Ping(SdkEventType2.PingEventType, BatchFormat.AsArrayEvents),
    CellData(SdkEventType2.CellDataEventType, BatchFormat.AsArrayEvents),
    PhoneCall(SdkEventType2.PhoneEventType, BatchFormat.AsArrayEvents),
    ScanWifi(SdkEventType2.ScanWifiEventType, BatchFormat.AsArrayEvents),
    LocationGroup(SdkEventType2.LocationEventType, BatchFormat.AsArrayEvents),
    LocationCell(SdkEventType2.LocationCellEventType, BatchFormat.AsArrayEvents),
    Indoor(SdkEventType2.IndoorOutdoorEventType, BatchFormat.AsArrayEvents),
    NetworkDevices(SdkEventType2.NetworkDevicesEventType, BatchFormat.AsArrayEvents),
    AppStats(SdkEventType2.AppStatsEventType, BatchFormat.AsArrayEvents),
    Video(SdkEventType2.VideoEventType, BatchFormat.AsArrayEvents),

    /**
     * The V2 group reuses the same event types as the entries above but with the batch format, so
     * only the format tells Ping and PingV2 apart.
     */
    AppCellTrafficV2(SdkEventType2.AppCellTrafficEventType, BatchFormat.AsBatch),
    GlobalThroughputV2(SdkEventType2.GlobalThroughputEventType, BatchFormat.AsBatch),
    AppUsageV2(SdkEventType2.AppUsageEventType, BatchFormat.AsBatch),
    BatteryV2(SdkEventType2.BatteryEventType, BatchFormat.AsBatch),
    PingV2(SdkEventType2.PingEventType, BatchFormat.AsBatch),
    CellDataV2(SdkEventType2.CellDataEventType, BatchFormat.AsBatch),
    PhoneCallV2(SdkEventType2.PhoneEventType, BatchFormat.AsBatch),
    ScanWifiV2(SdkEventType2.ScanWifiEventType, BatchFormat.AsBatch),
    LocationGroupV2(SdkEventType2.LocationEventType, BatchFormat.AsBatch),
    LocationCellV2(SdkEventType2.LocationCellEventType, BatchFormat.AsBatch),
    IndoorV2(SdkEventType2.IndoorOutdoorEventType, BatchFormat.AsBatch),
    NetworkDevicesV2(SdkEventType2.NetworkDevicesEventType, BatchFormat.AsBatch),
    AppStatsV2(SdkEventType2.AppStatsEventType, BatchFormat.AsBatch),
    VideoV2(SdkEventType2.VideoEventType, BatchFormat.AsBatch),

    /**
     * Web and speed test exist only in batch form, so asking for them with the array format finds
     * no entry and yields Any.
     */
    WebV2(SdkEventType2.WebEventType, BatchFormat.AsBatch),
    SpeedTestV2(SdkEventType2.SpeedTestEventType, BatchFormat.AsBatch),

    /**
     * Each of these three entries builds its own AnyEventType instance, so whether fromKpi can
     * reach them depends on how SdkEventType2 defines equality.
     */
    SensorListWindow(SdkEventType2.AnyEventType<kotlin.Any, SdkInfo2>(), BatchFormat.AsArrayEvents),
    MobilityInterval(SdkEventType2.AnyEventType<kotlin.Any, SdkInfo2>(), BatchFormat.AsArrayEvents),
    Any(SdkEventType2.AnyEventType<kotlin.Any, SdkInfo2>(), BatchFormat.Unknown);

    companion object {
        /**
         * Scans entries in declaration order and returns the first whose event type and format
         * both match. For example, (PingEventType, AsBatch) gives PingV2 and (PingEventType,
         * AsArrayEvents) gives Ping, while (WebEventType, AsArrayEvents) matches nothing and gives
         * Any. If two entries could match, the earlier one wins.
         */
        fun fromKpi(kpi: SdkEventType2<*, *>, serializationMethod: BatchFormat): KpiType2 {
            return values()
                .firstOrNull {
                    it.kpi == kpi &&
                            it.serializationMethod == serializationMethod
                } ?: Any
        }
    }
}
