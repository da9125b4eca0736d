package com.zalrobex.weplansdk

/**
 * Callers should rely on each getter's declared return type.
 */
interface SdkRepositories3 {
    fun getEventRepository(): DualSourcePair
    fun getSyncRequester(): SyncRepository
    fun getSettingsRepository(): PolicySet
    fun getDeviceRepository(): SimSubscriptions
    fun getCellRepository(): DataSyncRequester
    fun getWifiRepository(): RepositoryProvider
    fun getScreenRepository(): ScreenRepository
    fun getLocationRepository(): TriggerSettingsHolder
    fun getAppUsageRepository(): EventHub
}
