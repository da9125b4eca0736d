/*
 * Narrows SettingsHolder2 to ScanSettings, keeping its getter and setter abstract.
 */
package com.zalrobex.weplansdk

interface DataSettingsRepository : SettingsHolder2<ScanSettings> {

    override fun setSettings(settings: ScanSettings)

    override fun getSettings(): ScanSettings
}
