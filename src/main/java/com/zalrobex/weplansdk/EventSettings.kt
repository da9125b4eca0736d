package com.zalrobex.weplansdk

/**
 * Store and settings of the network devices KPI, the one KpiRepositoryProvider hands out for
 * NetworkDevicesEventType.
 */
interface EventSettings : PeriodicDataSource<NetworkDeviceSnapshot, DataEventSource>, SettingsRepository2
