/*
 * Persists KPI global settings as a JSON string under one preference key. The private storage
 * class can only be reached through createSettingsStorage, which wraps it in a
 * KpiGlobalSettingsProvider.
 */
package com.zalrobex.weplansdk

class KpiSettingsProvider2 {

    private class KpiSettingsStorage(
        private val preferencesManager: PreferenceStorage
    ) : KpiSettingsHolder<KpiSettings> {

        companion object {
            private const val keyGlobalPreferences: String = "KpiGLobalPreferences"
        }

        /**
         * An empty stored string is treated as "no settings" and yields null. Any other value is
         * parsed with KpiSettings.fromJson.
         */
        override fun getSettings(): KpiSettings? {
            return preferencesManager
                .getStringPreference(keyGlobalPreferences)
                .run {
                    if (isNotEmpty()) {
                        return@run KpiSettings.fromJson(this)
                    }

                    return@run null
                }
        }

        override fun setKpiGlobalSettings(kpiGlobalSettings: KpiSettings) {
            preferencesManager.saveStringPreference(
                keyGlobalPreferences,
                kpiGlobalSettings.toJsonString()
            )
        }
    }

    companion object {
        fun createSettingsStorage(
            preferencesManager: PreferenceStorage
        ): KpiGlobalSettingsHolder =
            KpiGlobalSettingsProvider(
                KpiSettingsStorage(preferencesManager)
            )
    }
}
