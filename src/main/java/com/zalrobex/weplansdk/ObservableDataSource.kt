package com.zalrobex.weplansdk

/**
 * Mobility interval settings store; listeners get the new settings on every save.
 */
interface ObservableDataSource {
    fun saveSettings(settings: MobilityConfig)
    fun addListener(listener: (MobilityConfig) -> Unit)
    fun isEnabled(): Boolean
    fun getSettings(): MobilityConfig
}
