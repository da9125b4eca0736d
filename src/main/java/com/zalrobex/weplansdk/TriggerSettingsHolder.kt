/*
 * Contract for setting scan trigger settings and registering callbacks that receive them.
 */
package com.zalrobex.weplansdk

interface TriggerSettingsHolder {
    fun setTriggerSettings(triggerSettings: ScanTriggerSettings)
    fun addTriggerSettingsListener(callback: (ScanTriggerSettings) -> Unit)
}
