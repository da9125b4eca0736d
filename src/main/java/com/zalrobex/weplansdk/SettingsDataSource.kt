package com.zalrobex.weplansdk

/**
 * The type parameters are covariant, so the setters accept the base types instead.
 */
interface SettingsDataSource<out SETTINGS: ThroughputProfileSettings, out SAMPLING: ThroughputSettings> {
    fun get(): SETTINGS
    val sampling: SAMPLING

    fun setSettings(settings: ThroughputProfileSettings)
    fun setSampling(sampling: ThroughputSettings)
}
