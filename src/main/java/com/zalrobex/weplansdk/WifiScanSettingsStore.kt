/*
 * Saves Wi-Fi scan settings in preferences under four fixed keys and reads them back. When a key
 * is not set, get uses the DefaultScanSettings value for that field. setSettings accepts any
 * ScanSettings, and get builds a new WifiScanSettings from the stored values.
 */
package com.zalrobex.weplansdk

class WifiScanSettingsStore(private val preferencesManager: PreferenceStorage) : SettingsHolder<WifiScanSettingsStore.WifiScanSettings> {

    override fun get(): WifiScanSettings {
        val defaultScanSettings = ScanSettings.DefaultScanSettings
        val scanWifiLimit: Int =
            preferencesManager.getIntPreference(ScanWifiLimitKey, defaultScanSettings.limit)
        val scanWifiBanTime: Long =
            preferencesManager.getLongPreference(ScanWifiBanTimeKey, defaultScanSettings.banTimeInMillis)
        val scanWifiMinRsrp: Int =
            preferencesManager.getIntPreference(ScanWifiMinRssiKey, defaultScanSettings.minRssi)
        val scanWifiForceScanBanTime: Long =
            preferencesManager.getLongPreference(ScanWifiForceScanBanTimeKey, defaultScanSettings.forceScanWifiBanTimeInMillis)


        // The constructor takes limit, minRssi, banTime and forceScanBanTime in that order, which
        // differs from the order the locals were read in, so argument positions matter.
        return WifiScanSettings(scanWifiLimit, scanWifiMinRsrp, scanWifiBanTime, scanWifiForceScanBanTime)
    }

    override fun setSettings(settings: ScanSettings) {
        preferencesManager.saveIntPreference(ScanWifiLimitKey, settings.limit)
        preferencesManager.saveLongPreference(ScanWifiBanTimeKey, settings.banTimeInMillis)

        preferencesManager.saveIntPreference(ScanWifiMinRssiKey, settings.minRssi)
        preferencesManager.saveLongPreference(
            ScanWifiForceScanBanTimeKey,
            settings.forceScanWifiBanTimeInMillis
        )
    }

    companion object {
        /**
         * These key names are what is stored on disk; renaming one makes get return the default
         * instead of values saved earlier.
         */
        private const val ScanWifiLimitKey: String = "ScanWifiLimit"
        private const val ScanWifiMinRssiKey: String = "ScanWifiMinRssi"
        private const val ScanWifiBanTimeKey: String = "ScanWifiBanTime"
        private const val ScanWifiForceScanBanTimeKey: String = "ScanWifiForceScanBanTime"
    }

    /**
     * Plain value holder returned by get. It implements ScanSettings, so it can be passed back to
     * setSettings.
     */
    class WifiScanSettings(
        override val limit: Int,
        override val minRssi: Int,
        override val banTimeInMillis: Long,
        override val forceScanWifiBanTimeInMillis: Long
    ) :
        ScanSettings
}
