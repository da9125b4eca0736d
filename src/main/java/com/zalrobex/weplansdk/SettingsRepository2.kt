package com.zalrobex.weplansdk

/**
 * Stores and returns the network devices KPI settings.
 */
interface SettingsRepository2 {
    fun saveSettings(settings: NetworkTestConfig)
    val settings: NetworkTestConfig
}
