package com.zalrobex.weplansdk

/**
 * Fixes SettingsHolder2's type parameter to SensorSettingsProvider.
 */
internal interface CellSettingsRepository2 : SettingsHolder2<SensorSettingsProvider> {

    override val settings: SensorSettingsProvider
    override fun setSettings(settings: SensorSettingsProvider)
}
