/*
 * Persists the two scan trigger flags under separate preference keys, then calls every registered
 * listener with the new settings, synchronously and in registration order.
 */
package com.zalrobex.sdk.core.repository.controller.event.settings

import com.zalrobex.weplansdk.PreferenceStorage
import com.zalrobex.weplansdk.ScanTriggerSettings
import com.zalrobex.weplansdk.TriggerSettingsHolder

/**
 * Saves the scan trigger settings in the preference storage and hands each new value to the listeners.
 */
class EventConfigurationDataRepository(
    private val preferences: PreferenceStorage
) : TriggerSettingsHolder {

    private val listeners = mutableListOf<(ScanTriggerSettings) -> Unit>()

    override fun setTriggerSettings(triggerSettings: ScanTriggerSettings) {
        preferences.saveBooleanPreference(SCAN_WIFI_TRIGGER_KEY, triggerSettings.isScanWifiTriggerAvailable)
        preferences.saveBooleanPreference(BAD_ACCURACY_TRIGGER_KEY, triggerSettings.isBadAccuracyTriggerAvailable)
        // Listeners run only after both saves, so one that reads preferences sees the new flags.
        // If a listener throws, the ones after it are not called.
        listeners.forEach { it.invoke(triggerSettings) }
    }

    override fun addTriggerSettingsListener(callback: (ScanTriggerSettings) -> Unit) {
        // No duplicate check and no removal: a callback added twice is invoked twice on each set.
        listeners.add(callback)
    }

    companion object {
        private const val SCAN_WIFI_TRIGGER_KEY = "ScanWifiTriggerAvailable"
        private const val BAD_ACCURACY_TRIGGER_KEY = "BadAccuracyTriggerAvailable"
    }
}
