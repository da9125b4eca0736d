package com.zalrobex.weplansdk

interface ConnectionSettingsProvider {
    fun isEnabled(): Boolean
    fun createConnection(connection: ConnectionType, network: Network): ThroughputSample
    fun setProfileThroughputSettings(profileThroughputSettings: ThroughputProfileSettings)
    fun setSettings(settings: ThroughputSettings)
    fun getBaseSettings(): BaseSettings
    /**
     * Nullable, unlike getBaseSettings; callers must handle the absent case.
     */
    fun getSettings(): ThroughputSettings?
}
