/*
 * Keeps mobility settings as JSON in preferences with an in-memory cache, and calls every
 * registered listener on each save. Reads go cache, then stored JSON, then the built-in default.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

class MobilityIntervalSettingsRepository(
    private val preferences: PreferenceStorage
) : ObservableDataSource {

    /**
     * The cache is set before persisting and notifying, so a listener that calls getSettings
     * already sees the new value.
     */
    override fun saveSettings(settings: MobilityConfig) {
        cachedSettings = settings
        preferences.saveStringPreference(
            MOBILITY_SETTINGS_KEY,
            settings.toJsonString()
        )
        listeners.forEach {
            it.invoke(settings)
        }
    }

    private fun loadSettings(): MobilityConfig? {
        // An empty string means nothing is saved. Non-empty JSON that fromJsonString cannot read
        // also yields null, which makes getSettings use the default.
        val json = preferences.getStringPreference(MOBILITY_SETTINGS_KEY, "")
        return when {
            json.isNotEmpty() -> {
                val settings = MobilityConfig.Default.fromJsonString(json)
                Logger.tag("Mobility").info("Mobility good settings -> enabled: ${settings?.isEnabled()}")
                settings
            }
            else -> null
        }
    }

    private val listeners = mutableListOf<(MobilityConfig) -> Unit>()
    override fun addListener(listener: (MobilityConfig) -> Unit) {
        // A listener that is already present is not added again, so each save invokes it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun isEnabled(): Boolean {
        return true
    }

    private var cachedSettings: MobilityConfig? = null
    override fun getSettings(): MobilityConfig {
        // Whatever is found, including the default, is cached, so preferences are read at most
        // once until saveSettings replaces the cache.
        return (cachedSettings ?: loadSettings() ?: MobilityConfig.DefaultMobilityConfig)
            .also { cachedSettings = it }
    }

    companion object {
        private const val MOBILITY_SETTINGS_KEY: String = "MobilityIntervalSettings"
    }
}
