/*
 * Extends a settings repository for SensorListWindowSettings with adding and removing listeners;
 * the listener interface declares no methods.
 */
package com.zalrobex.weplansdk

interface SensorListWindowSettingsRepository : SettingsRepository<SensorListWindowSettings> {

    fun addListener(sensorListWindowSettingsListener: SensorListWindowSettingsListener)

    fun removeListener(sensorListWindowSettingsListener: SensorListWindowSettingsListener)

    interface SensorListWindowSettingsListener
}
