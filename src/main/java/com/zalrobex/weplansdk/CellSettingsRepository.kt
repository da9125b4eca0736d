package com.zalrobex.weplansdk

/**
 * Adds explicit read and update of CellScanSettings to the holder contract.
 */
interface CellSettingsRepository : SettingsHolder<CellScanSettings> {
    fun updateSettings(settings: CellScanSettings)

    fun getSettings(): CellScanSettings
}
