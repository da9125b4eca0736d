package com.zalrobex.weplansdk

/**
 * Maps each KPI to its SDK event type. fromOrdinal depends on declaration order, so reordering or
 * inserting entries changes which KPI an ordinal resolves to.
 */
enum class KpiType(val metadata: SdkEventType<*, *>) {
    LocationGroup(SdkEventType.Location),
    ScanWifi(SdkEventType.ScanWifi),
    AppCellTraffic(SdkEventType.AppCellTraffic),
    AppStats(SdkEventType.AppStats),
    AppUsage(SdkEventType.AppUsage),
    Battery(SdkEventType.Battery),
    CellData(SdkEventType.CellData),
    GlobalThrouhput(SdkEventType.ThroughputGlobal),
    Indoor(SdkEventType.IndoorOutdoor),
    LocationCell(SdkEventType.LocationCell),
    NetworkDevices(SdkEventType.ScanDevices),
    PhoneCall(SdkEventType.PhoneCall),
    Ping(SdkEventType.Ping),
    Video(SdkEventType.Video),
    WebAnalysis(SdkEventType.WebAnalysis),
    SpeedTest(SdkEventType.SpeedTestV2);

    companion object {
        /**
         * Returns null for an ordinal outside 0..15, e.g. -1 or 16.
         */
        fun fromOrdinal(ordinal: Int): KpiType? = values().firstOrNull { kpiType ->
            kpiType.ordinal == ordinal
        }
    }
}
