package com.zalrobex.weplansdk

/**
 * Holds the WiFi scan settings the location groups are filtered with, read and replaced as a whole.
 */
interface SpeedTestSettingsHolder {
    val settings: WifiScanSettings
    fun setSettings(settings: WifiScanSettings)
}
