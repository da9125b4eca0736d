/*
 * Holds scan settings of type T, and setSettings accepts any ScanSettings.
 */
package com.zalrobex.weplansdk

internal interface SettingsHolder<T : ScanSettings> {
    fun get(): T
    fun setSettings(settings: ScanSettings)
}
