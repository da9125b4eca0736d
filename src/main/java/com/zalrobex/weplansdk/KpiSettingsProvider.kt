/*
 * Supplies one settings accessor per KPI kind, each with its own config type: retention for app
 * stats, signal thresholds for cell data, request config for ping, scan settings for Wi-Fi, and so
 * on.
 */
package com.zalrobex.weplansdk

interface KpiSettingsProvider {
    fun getAppStatsKpiSettings(): DataRetentionConfig
    fun getCellDataKpiSettings(): CellSignalThresholds
    fun getIndoorKpiSettings(): SensorSettingsProvider
    fun getLocationCellKpiSettings(): CellScanSettings
    fun getLocationGroupKpiSettings(): WifiScanSettings
    fun getNetworkDevicesKpiSettings(): NetworkTestConfig
    fun getPingKpiSettings(): RequestConfig
    fun getScanWifiKpiSettings(): ScanSettings
    fun getVideoSettings(): VideoTestConfig
    fun getProfileThroughputSettings(): NetworkProfileProvider
    fun getWebSettings(): WebAnalysisConfig2
    fun getSpeedTestSettings(): SpeedTestSettings4
}
