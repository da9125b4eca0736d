package com.zalrobex.weplansdk

/**
 * Callers should rely on each property's declared type.
 */
interface SdkRepositories3 {
    val eventRepository: DualSourcePair
    val syncRequester: DataSyncRequester
    val settingsRepository: PolicySet
    val deviceRepository: SimSubscriptions
    val cellRepository: KpiSourceProvider
    val wifiRepository: RepositoryProvider
    val screenRepository: Refreshable2
    val locationRepository: TriggerSettingsHolder
    val appUsageRepository: EventHub
}
