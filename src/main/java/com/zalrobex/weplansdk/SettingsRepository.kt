package com.zalrobex.weplansdk

/**
 * Caches the two settings objects read from the data source. Each update clears the matching
 * cache, so the next read reloads the stored value.
 */
internal class SettingsRepository(
    private val settingsDataSource: SamplingRepository<NetworkProfileProvider, ConnectionSampling>,
    private val preferencesManager: PreferenceStorage
) : ConnectionSettingsProvider {

    private var profileThroughputSettings: NetworkProfileProvider? = null

    private var settings: ConnectionSampling? = null

    override fun updateProfileThroughputSettings(profileThroughputSettings: NetworkProfileProvider) {
        // Cleared before writing, so if the write throws, the next read still reloads rather than
        // serving the old value.
        this.profileThroughputSettings = null
        settingsDataSource.set(profileThroughputSettings)
    }

    override fun updateSettings(settings: ConnectionSampling) {
        this.settings = null
        settingsDataSource.setSampling(settings)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun getBaseSettings(): BaseSettings {
        // The first call loads from the data source and caches the result for
        // getThroughputSettings as well.
        return profileThroughputSettings?.getBaseSettings()
            ?: settingsDataSource.get().also { profileThroughputSettings = it }.getBaseSettings()
    }

    override fun getSamplingSettings(): ConnectionSampling {
        return settings ?: settingsDataSource.getSampling().also { settings = it }
    }

    override fun getThroughputSettings(
        connection: ConnectionType,
        network: NetworkType
    ): ThroughputSettings {
        // Shares the same cache as getBaseSettings.
        val profileThroughputSettings =
            this.profileThroughputSettings ?: settingsDataSource.get()
                .also { this.profileThroughputSettings = it }

        return profileThroughputSettings.get(connection, network)
    }

}
