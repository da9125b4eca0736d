/*
 * Declares eleven read-only settings values, each typed by its own settings class, so one object
 * can hand every listed configuration to its consumers; the interface adds no behavior.
 */
package com.zalrobex.weplansdk

interface SdkSettings2 {
    val remoteSettings : CellIdentityDelaySettings
    val alarmSettings: SyncConfig
    val temporalIdSettings: AccountSettings
    val sensorListWindowSettings: SensorSettings
    val profileMobilityLocationSettings: LocationSettingsManager.LocationProfiles
    val mobilityIntervalSettings: MobilityConfig
    val dataInfoSettings: OldDataPolicy
    val firehoseSettings: SyncCapabilities
    val wifiProviderSettings: DatabaseSettings
    val throughputSamplingSettings: ThroughputSettings
    val trigger: ScanTriggerSettings
}
