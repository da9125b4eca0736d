/*
 * Maps each KPI kind to its SDK event type metadata, and looks up a kind by its declaration
 * position.
 */
package com.zalrobex.weplansdk

enum class KpiType(val metadata: SdkEventType2<*, *>) {
    LocationGroup(SdkEventType2.LocationEventType),
    ScanWifi(SdkEventType2.ScanWifiEventType),
    AppCellTraffic(SdkEventType2.AppCellTrafficEventType),
    AppStats(SdkEventType2.AppStatsEventType),
    AppUsage(SdkEventType2.AppUsageEventType),
    Battery(SdkEventType2.BatteryEventType),
    CellData(SdkEventType2.CellDataEventType),
    GlobalThrouhput(SdkEventType2.GlobalThroughputEventType),
    Indoor(SdkEventType2.IndoorOutdoorEventType),
    LocationCell(SdkEventType2.LocationCellEventType),
    NetworkDevices(SdkEventType2.NetworkDevicesEventType),
    PhoneCall(SdkEventType2.PhoneEventType),
    Ping(SdkEventType2.PingEventType),
    Video(SdkEventType2.VideoEventType),
    WebAnalysis(SdkEventType2.WebEventType),
    SpeedTest(SdkEventType2.SpeedTestEventType);

    companion object {
        /**
         * Ordinals follow declaration order, so reordering entries changes lookups. For example, 0
         * gives LocationGroup, 15 gives SpeedTest, and 16 or -1 gives null.
         */
        fun fromOrdinal(ordinal: Int): KpiType? = values().firstOrNull { kpiType ->
            kpiType.ordinal == ordinal
        }
    }
}
