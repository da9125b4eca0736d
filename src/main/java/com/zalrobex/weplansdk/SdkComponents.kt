/*
 * Exposes accessors for the SDK's shared collaborators, from the sensor window controller to the
 * observable data source.
 */
package com.zalrobex.weplansdk

interface SdkComponents {
    fun getSensorListWindowController(): SensorListWindowController
    fun getTriggerSettingsHolder(): TriggerSettingsHolder
    fun getResultRepository(): ResultRepository
    fun getAppUsageSnapshotSource(): AppUsageSnapshotSource
    fun getObservableDataSource(): ObservableDataSource
}
