/*
 * Caches the throughput profile and sampling settings loaded from a data source. Each getter loads
 * its value on first use and keeps it. The setters write through to the data source and clear the
 * matching cache, so the next read reloads from the source instead of using the passed object. No
 * call order is required, because every read loads when its cache is empty.
 */
package com.zalrobex.weplansdk

internal class SettingsRepository(
    private val settingsDataSource: SettingsDataSource<NetworkProfileProvider, ConnectionSampling>,
    private val preferencesManager: PreferenceStorage
) : ConnectionSettingsProvider {

    private var profileThroughputSettings: NetworkProfileProvider? = null

    private var settings: ConnectionSampling? = null

    /**
     * Clears the cache instead of storing the argument, so getBaseSettings and createConnection
     * reflect whatever the data source returns after saving.
     */
    override fun setProfileThroughputSettings(profileThroughputSettings: NetworkProfileProvider) {
        this.profileThroughputSettings = null
        settingsDataSource.setSettings(profileThroughputSettings)
    }

    /**
     * Clears the cache for the same reason: the next getSettings call reloads sampling from the
     * data source.
     */
    override fun setSettings(settings: ConnectionSampling) {
        this.settings = null
        settingsDataSource.setSampling(settings)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun getBaseSettings(): HistogramConfig {
        // The first call loads from the data source and caches the result for
        // createConnection as well.
        return profileThroughputSettings?.baseSettings
            ?: settingsDataSource.get().also { profileThroughputSettings = it }.baseSettings
    }

    override fun getSettings(): ConnectionSampling {
        return settings ?: settingsDataSource.getSampling().also { settings = it }
    }

    /**
     * Looks up settings for one connection and network pair in the cached profile, loading the
     * profile first if needed. A null result comes from the profile's own lookup.
     */
    override fun createConnection(
        connection: ConnectionType,
        network: NetworkType
    ): ThroughputSettings? {
        val profileThroughputSettings =
            this.profileThroughputSettings ?: settingsDataSource.get()
                .also { this.profileThroughputSettings = it }

        return profileThroughputSettings.get(connection, network)
    }

}
