/*
 * Exposes nine collaborators, the DataSyncRequester among them, as read-only properties behind one
 * handle.
 */
package com.zalrobex.weplansdk

interface SdkRepositories3 {
    val eventRepository: DualSourcePair
    val syncRequester: DataSyncRequester
    val settingsRepository: PolicySet
    val deviceRepository: SimSubscriptions
    val cellRepository: KpiControllerProvider
    val wifiRepository: RepositoryProvider
    val screenRepository: Refreshable2
    val locationRepository: TriggerSettingsHolder
    val appUsageRepository: EventHub
}
