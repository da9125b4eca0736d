/*
 * Stores sensor settings as a JSON string in preferences and keeps an in-memory copy. getSettings
 * returns the cached copy if there is one. Otherwise it parses the stored string, or falls back to
 * the defaults, and caches the result. saveSettings updates the cache and the stored string
 * together. Listeners are kept without duplicates.
 */
package com.zalrobex.weplansdk

class SensorSettingsRepository(private val preferences: PreferenceStorage): SensorListWindowController {

    companion object {
        private const val SensorSettingsKey = "AccelerometerSensorSettings"
    }

    private var cachedSettings: SensorSettings? = null
    private val listeners: MutableList<SensorListWindowSettingsListener> = arrayListOf()

    private fun loadSettings(): SensorSettings? {
        val stringPlaneSettings =
            preferences.getStringPreference(SensorSettingsKey, "")
        // An empty string, which is also what a missing key returns, means nothing is stored, so
        // the method returns null.
        return if (stringPlaneSettings.isNotEmpty()) SensorSettings.parser.fromJson(stringPlaneSettings) else null
    }

    override fun addSettingsListener(sensorListWindowSettingsListener: SensorListWindowSettingsListener) {
        if (!listeners.contains(sensorListWindowSettingsListener)) {
            listeners.add(sensorListWindowSettingsListener)
        }
    }

    override fun saveSettings(settings: SensorSettings) {
        cachedSettings = settings
        preferences.saveStringPreference(SensorSettingsKey, settings.toJsonString())
    }

    override fun removeSettingsListener(sensorListWindowSettingsListener: SensorListWindowSettingsListener) {
        if (listeners.contains(sensorListWindowSettingsListener)) {
            listeners.remove(sensorListWindowSettingsListener)
        }
    }

    /**
     * Default settings are cached here, but they are not written to preferences.
     */
    override fun getSettings(): SensorSettings =
        cachedSettings ?: (loadSettings() ?: SensorSettings.DefaultSensorSettings).also {
            cachedSettings = it
        }
}
