/*
 * Names KPI kinds as bare enum entries; only their names and ordinals tell them apart.
 */
package com.zalrobex.sdk.stats.domain.sync

enum class SdkKpiStat {
    Location,
    ScanWifi,
    AppCellTraffic,
    AppStats,
    AppUsage,
    Battery,
    CellData,
    GlobalThroughput,
    Indoor,
    LocationCell,
    NetworkDevices,
    Phone,
    Ping,
    Video,
    Web,
    SpeedTest,
}
