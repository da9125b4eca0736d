package com.zalrobex.weplansdk

/**
 * Holds the sensor list window settings and the listeners registered for them.
 */
interface SensorListWindowController {
    fun getSettings(): SensorSettings
    fun saveSettings(settings: SensorSettings)
    fun addSettingsListener(sensorListWindowSettingsListener: SensorListWindowSettingsListener)
    fun removeSettingsListener(sensorListWindowSettingsListener: SensorListWindowSettingsListener)
}

/**
 * Declares no callbacks; it is only registered and removed.
 */
interface SensorListWindowSettingsListener
