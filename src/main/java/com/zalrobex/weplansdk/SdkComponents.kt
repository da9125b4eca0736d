package com.zalrobex.weplansdk

/**
 * Single access point exposing the SDK's main collaborating components.
 */
interface SdkComponents {
    val settings: SensorListWindowController
    val location: TriggerSettingsHolder
    val scheduler: ResultRepository
    val deviceMonitor: AppUsageSnapshotSource
    val networkStatus: ObservableDataSource
}
