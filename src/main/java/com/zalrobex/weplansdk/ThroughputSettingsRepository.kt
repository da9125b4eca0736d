/*
 * Persists throughput configuration as JSON strings in preference storage. One key holds the base
 * histogram config, one key holds each network profile and one key holds sampling. setSettings
 * always writes the base config but writes a profile only when it is non-null. A null profile
 * therefore leaves any earlier stored value in place. get returns a view that reads and parses
 * each key only on its first access and then keeps the result. Empty or unparsable sampling and
 * base values fall back to defaults.
 */
package com.zalrobex.weplansdk

class ThroughputSettingsRepository(private val preferenceManager: PreferenceStorage): SettingsDataSource<NetworkProfileProvider, ConnectionSampling> {

    /**
     * These strings are the storage keys. Renaming one makes earlier saved values unreachable.
     */
    companion object {
        private const val THROUGHPUT_SETTINGS = "ThroughputBASESettings"
        private const val THROUGHPUT_SETTINGS_2G = "ThroughputProfile2G"
        private const val THROUGHPUT_SETTINGS_3G = "ThroughputProfile3G"
        private const val THROUGHPUT_SETTINGS_4G = "ThroughputProfile4G"
        private const val THROUGHPUT_SETTINGS_5G = "ThroughputProfile5G"
        private const val THROUGHPUT_SETTINGS_WIFI = "ThroughputProfileWifi"

        private const val THROUGHPUT_SAMPLING_SETTINGS = "ThroughputSamplingSettings"

    }

    override fun setSettings(settings: NetworkProfileProvider) {
        val baseSettings = settings.baseSettings
        preferenceManager.saveStringPreference(THROUGHPUT_SETTINGS, baseSettings.toJsonString())

        // A null profile is skipped, not cleared, so an older stored profile for that network
        // survives.
        settings.profile2G?.let {
            preferenceManager.saveStringPreference(THROUGHPUT_SETTINGS_2G, it.toJsonString())
        }

        settings.profile3G?.let {
            preferenceManager.saveStringPreference(THROUGHPUT_SETTINGS_3G, it.toJsonString())
        }
        settings.profile4G?.let {
            preferenceManager.saveStringPreference(THROUGHPUT_SETTINGS_4G, it.toJsonString())
        }
        settings.profile5G?.let {
            preferenceManager.saveStringPreference(THROUGHPUT_SETTINGS_5G, it.toJsonString())
        }
        settings.profileWifi?.let {
            preferenceManager.saveStringPreference(THROUGHPUT_SETTINGS_WIFI, it.toJsonString())
        }
    }

    override fun setSampling(sampling: ConnectionSampling) {
        preferenceManager.saveStringPreference(THROUGHPUT_SAMPLING_SETTINGS, sampling.toJsonString())
    }

    /**
     * Both an empty stored string and text that fromJson turns into null yield DefaultSampling.
     * Only a successful parse replaces the default.
     */
    override fun getSampling(): ConnectionSampling {
        return preferenceManager.getStringPreference(THROUGHPUT_SAMPLING_SETTINGS).let {
            var sampling: ConnectionSampling = ConnectionSampling.DefaultSampling
            if (it.isNotEmpty()) {
                sampling = ConnectionSampling.fromJson(it) ?: sampling
            }
            return@let sampling
        }
    }

    /**
     * Each call builds a new view. No preference is read until one of its properties is first
     * accessed. After that the value is cached for this view, so a later setSettings is seen only
     * through a new call to get.
     */
    override fun get(): NetworkProfileProvider {
        return object: NetworkProfileProvider {
            /**
             * Both an empty string and a failed parse give NoHistogramConfig, so baseSettings is
             * never null.
             */
            private val baseSettingsLazy = lazy {
                val settings =
                    preferenceManager.getStringPreference(THROUGHPUT_SETTINGS)
                if (settings.isEmpty()) {
                    HistogramConfig.NoHistogramConfig
                } else {
                    HistogramConfig.fromJson(settings) ?: HistogramConfig.NoHistogramConfig
                }
            }
            private val baseSettingsValue: HistogramConfig by baseSettingsLazy
            
            /**
             * An empty key gives null. Otherwise the result of fromJsonString is passed through as
             * is. The same pattern repeats for the 3G, 4G, 5G and Wifi keys.
             */
            private val profile2GLazy = lazy { 
                val settings2g =
                    preferenceManager.getStringPreference(THROUGHPUT_SETTINGS_2G)

                if (settings2g.isEmpty()) {
                    null
                } else {
                    ThroughputSettings.fromJsonString(settings2g)
                }
            }
            private val profile2GValue by profile2GLazy

            private val profile3GLazy = lazy { 
                val settings3g =
                    preferenceManager.getStringPreference(THROUGHPUT_SETTINGS_3G)

                if (settings3g.isEmpty()) {
                    null
                } else {
                    ThroughputSettings.fromJsonString(settings3g)
                }                
            }
            private val profile3GValue by profile3GLazy

            private val profile4GLazy = lazy { 
                val settings4g =
                    preferenceManager.getStringPreference(THROUGHPUT_SETTINGS_4G)

                if (settings4g.isEmpty()) {
                    null
                } else {
                    ThroughputSettings.fromJsonString(settings4g)
                }                
            }
            private val profile4GValue by profile4GLazy

            private val profile5GLazy = lazy { 
                val settings5g =
                    preferenceManager.getStringPreference(THROUGHPUT_SETTINGS_5G)

                if (settings5g.isEmpty()) {
                    null
                } else {
                    ThroughputSettings.fromJsonString(settings5g)
                }                    
            }
            private val profile5GValue by profile5GLazy

            private val profileWifiLazy = lazy { 
                val settingsWifi =
                    preferenceManager.getStringPreference(THROUGHPUT_SETTINGS_WIFI)

                if (settingsWifi.isEmpty()) {
                    null
                } else {
                    ThroughputSettings.fromJsonString(settingsWifi)
                }             
            }
            private val profileWifiValue by profileWifiLazy

            /**
             * The getters delegate to the lazy values, so the storage read happens on first
             * property access rather than when get returns.
             */
            override val baseSettings: HistogramConfig get() = baseSettingsValue

            override val profile2G: ThroughputSettings? get() = profile2GValue

            override val profile3G: ThroughputSettings? get() = profile3GValue

            override val profile4G: ThroughputSettings? get() = profile4GValue

            override val profile5G: ThroughputSettings? get() = profile5GValue

            override val profileWifi: ThroughputSettings? get() = profileWifiValue
        }
    }
}
