/*
 * Narrows SettingsHolder2 to sensor settings, so the read and replace calls are typed.
 */
package com.zalrobex.weplansdk

interface CellSettingsRepository2 : SettingsHolder2<SensorSettingsProvider> {

    override fun getSettings(): SensorSettingsProvider
    override fun setSettings(settings: SensorSettingsProvider)
}
