package com.zalrobex.weplansdk

interface ConnectionSettingsProvider {
    fun isEnabled(): Boolean
    fun createConnection(connection: ConnectionType, network: NetworkType): ThroughputSettings?
    fun setProfileThroughputSettings(profileThroughputSettings: NetworkProfileProvider)
    fun setSettings(settings: ConnectionSampling)
    fun getBaseSettings(): HistogramConfig
    /**
     * Nullable, unlike getBaseSettings; callers must handle the absent case.
     */
    fun getSettings(): ConnectionSampling?
}
