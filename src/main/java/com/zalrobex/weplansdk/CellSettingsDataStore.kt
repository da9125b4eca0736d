/*
 * Keeps cell scan settings in memory and persists them as JSON under a single preference key.
 * setSettings updates both, while getSettings tries memory first, then storage, then the defaults.
 */
package com.zalrobex.weplansdk

internal class CellSettingsDataStore(private val preferencesManager: PreferenceStorage)  : CellSettingsRepository {

    companion object {
        private const val KEY = "LocationCellSettings"
    }

    private var settings: CellScanSettings? = null

    override fun setSettings(settings: CellScanSettings) {
        this.settings = settings
        preferencesManager.saveStringPreference(KEY, settings.toJsonString())
    }

    /**
     * The default is returned without being cached, so every call retries the stored value until
     * one loads.
     */
    override fun getSettings(): CellScanSettings = settings
            ?: loadSettings()?.also {
                settings = it
            } ?: CellScanSettings.DefaultSettings

        private fun loadSettings(): CellScanSettings? {
            val json = preferencesManager.getStringPreference(KEY, "")
            return if (json.isNotEmpty()) {
                CellScanSettings.Default.fromJson(json)
            } else {
                null
            }
        }
}
