/*
 * Keeps one SdkMarker in memory. A read before any set stores SdkMarker.Empty and returns it until
 * setSettings replaces it.
 */
package com.zalrobex.weplansdk

object DbSettingsProvider: SettingsHolder2<SdkMarker> {
    private var settings: SdkMarker? = null

    override fun setSettings(settings: SdkMarker) {
        this.settings = settings
    }

    override fun getSettings(): SdkMarker =
        settings ?: SdkMarker.Empty.also {
            settings = it
        }
}
