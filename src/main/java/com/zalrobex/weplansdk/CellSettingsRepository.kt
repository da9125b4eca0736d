/*
 * Declares read and write access to the cell scan settings through the generic settings holder.
 */
package com.zalrobex.weplansdk

interface CellSettingsRepository : SettingsHolder2<CellScanSettings> {
    override fun setSettings(settings: CellScanSettings)

    override fun getSettings(): CellScanSettings
}
