package com.zalrobex.weplansdk

/**
 * Which scan triggers the settings let run.
 */
interface ScanTriggerSettings {
    val isScanWifiTriggerAvailable: Boolean
    val isBadAccuracyTriggerAvailable: Boolean
}
