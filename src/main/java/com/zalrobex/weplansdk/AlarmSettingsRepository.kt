/*
 * Stores a SyncConfig as JSON under the "alarmSettings" preference and keeps it in memory. After
 * the first read, later reads skip parsing, and setSettings updates both the stored JSON and the
 * in-memory copy.
 */
package com.zalrobex.weplansdk

internal class AlarmSettingsRepository(
    private val preferences: PreferenceStorage
) : AppUsageSnapshotSource {

    private var cachedSettings: SyncConfig? = null

    companion object Factory

    override fun getSettings(): SyncConfig {
        // When nothing is cached, a null from loadSettings falls back to DefaultSyncConfig. That
        // default is cached but is not written to preferences.
        return cachedSettings ?: (loadSettings() ?: SyncConfig.DefaultSyncConfig).also {
            cachedSettings = it
        }
    }

    override fun setSettings(settings: SyncConfig) {
        preferences.saveStringPreference("alarmSettings", settings.toJsonString())
        cachedSettings = settings
    }

    private fun loadSettings(): SyncConfig? {
        val settings = preferences.getStringPreference("alarmSettings", "")
        return if (settings.isNotEmpty()) SyncConfig.fromJson(settings) else null
    }
}
