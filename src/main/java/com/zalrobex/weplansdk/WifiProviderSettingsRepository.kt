/*
 * Persists DatabaseSettings as JSON in preference storage under one key and caches the parsed
 * value. getSettings parses at most once until setSettings writes new JSON and clears the cache.
 */
package com.zalrobex.weplansdk

import com.google.gson.Gson

internal class WifiProviderSettingsRepository(
    private val preferencesManager: PreferenceStorage
) : WifiSettingsHolder {

    companion object {
        private const val WIFI_PROVIDER_SETTINGS_KEY = "wifiProviderSettings"
    }

    private val gson: Gson by lazy {
        SerializerFactory.createGson(listOf(
            DatabaseSettings::class.java
        ))
    }

    private fun loadSettings(): DatabaseSettings {
        val sSettings = preferencesManager.getStringPreference(
            WIFI_PROVIDER_SETTINGS_KEY, ""
        )

        // A missing or empty stored string falls back to DatabaseSettings.DefaultSettings without
        // calling Gson.
        return if (sSettings.isNotEmpty())
                gson.fromJson(sSettings, DatabaseSettings::class.java) else
            DatabaseSettings.DefaultSettings
    }

    override fun setSettings(wifiProviderSettings: DatabaseSettings) {
        val sSettings = gson.toJson(wifiProviderSettings, DatabaseSettings::class.java)

        preferencesManager.saveStringPreference(
            WIFI_PROVIDER_SETTINGS_KEY,
            sSettings
        )

        // Clearing the cache makes the next getSettings reparse what was just saved.
        cachedSettings = null
    }

    private var cachedSettings: DatabaseSettings? = null

    @Synchronized
    override fun getSettings(): DatabaseSettings
        = cachedSettings ?: loadSettings().apply {
            cachedSettings = this
        }

}
