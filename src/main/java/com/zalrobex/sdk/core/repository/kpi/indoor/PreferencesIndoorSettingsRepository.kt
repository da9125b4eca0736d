/*
 * Persists the indoor KPI settings under two preference keys and serves them through an in-memory
 * copy. setSettings writes both keys and replaces the copy. The settings getter returns the copy,
 * or on first access builds a StoredIndoorSettings from the stored JSON and ban time and caches
 * it.
 */
package com.zalrobex.sdk.core.repository.kpi.indoor

import com.zalrobex.weplansdk.PreferenceStorage
import com.zalrobex.weplansdk.SensorAcquisitionSettings
import com.zalrobex.weplansdk.SensorSettingsProvider
import com.zalrobex.weplansdk.WifiScanPolicy

private const val INDOOR_SENSOR_SETTINGS = "IndoorSensorSettings"
private const val INDOOR_WIFI_SCAN_BAN_TIME = "IndoorWifiScanBanTime"

/**
 * Keeps the indoor KPI settings in preferences: the sensor settings as JSON and the Wi-Fi scan ban
 * time as a long. Missing values read as the defaults.
 */
class PreferencesIndoorSettingsRepository(private val preferencesManager: PreferenceStorage) {

    /**
     * Unlike the other repositories, this cache also keeps a provider built from defaults, so
     * preferences are read at most once per instance unless setSettings replaces the value first.
     */
    private var cachedSettings: SensorSettingsProvider? = null

    fun setSettings(settings: SensorSettingsProvider) {
        preferencesManager.saveStringPreference(INDOOR_SENSOR_SETTINGS, settings.sensorSettings.toJsonString())
        preferencesManager.saveLongPreference(INDOOR_WIFI_SCAN_BAN_TIME, settings.indoorSettings.getWifiScanBanTime())
        cachedSettings = settings
    }

    val settings: SensorSettingsProvider
        get() = cachedSettings ?: readSettings().also { cachedSettings = it }

    private fun readSettings(): SensorSettingsProvider {
        val json = preferencesManager.getStringPreference(INDOOR_SENSOR_SETTINGS, "")
        // Both an empty string and JSON that fromJson cannot turn into settings fall back to the
        // default sensor config.
        val sensorSettings = if (json.isNotEmpty()) {
            SensorAcquisitionSettings.fromJson(json) ?: SensorAcquisitionSettings.DefaultSensorConfig
        } else {
            SensorAcquisitionSettings.DefaultSensorConfig
        }
        val banTime = preferencesManager.getLongPreference(
            INDOOR_WIFI_SCAN_BAN_TIME,
            WifiScanPolicy.DefaultWifiScanPolicy.getWifiScanBanTime()
        )
        return StoredIndoorSettings(sensorSettings, banTime)
    }

    /**
     * Holds the values read back; the ban time is exposed through an anonymous WifiScanPolicy that
     * is built once per instance.
     */
    private class StoredIndoorSettings(
        override val sensorSettings: SensorAcquisitionSettings,
        private val wifiScanBanTime: Long
    ) : SensorSettingsProvider {
        override val indoorSettings: WifiScanPolicy = object : WifiScanPolicy {
            override fun getWifiScanBanTime(): Long = wifiScanBanTime
        }
    }
}
