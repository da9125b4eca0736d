package com.zalrobex.weplansdk

/**
 * The settings side of the KPI stores: one getter per settings holder the container hands out.
 */
interface SdkRepositories {
    fun getThroughputRepository(): ConnectionSettingsProvider
    fun getTestDateTracker(): TestDateTracker
    fun getSettingsRepository(): SettingsHolder2<RequestConfig>
    fun getSpeedTestSettingsHolder(): SpeedTestSettingsHolder
    fun getSpeedTestDateRepository(): SpeedTestDateRepository
    fun getLatestTestDateRepository(): LatestTestDateRepository
    fun getCellSettingsRepository(): CellSettingsRepository
    fun getCellSettingsRepository2(): CellSettingsRepository2
    fun getAppStatsKpiSettings(): ConfigSettingsRepository
    fun getCellDataKpiSettings(): SignalRangeRepository
    fun getSettingsRepository2(): SettingsRepository2
    fun getDataSettingsRepository(): DataSettingsRepository
}
