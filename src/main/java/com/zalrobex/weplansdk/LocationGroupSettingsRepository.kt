/*
 * Stores location-grouping and wifi scan limits as six separate preferences and reads them back
 * into an immutable settings object. get passes the matching DefaultWifiScanSettings value as each
 * key's default, so unsaved keys come back as defaults. setLocationGroupSettings writes the same
 * six keys, so the key strings in both methods must stay identical. Nothing is cached, and every
 * get call reads storage again.
 */
package com.zalrobex.weplansdk

class LocationGroupSettingsRepository(private val preferencesManager: PreferenceStorage)
    : LocationGroupProvider2<LocationGroupSettingsRepository.LocationGroupSettings> {

    companion object {
    }

    /**
     * Each key is read on its own, so a store where only some keys were written returns a mix of
     * saved values and defaults.
     */
    override fun get(): LocationGroupSettings {

        val defaultValue = WifiScanSettings.DefaultWifiScanSettings
        val maxDistance = preferencesManager.getIntPreference(
            "LocationGroupMaxDistance",
            defaultValue.groupDistanceLimit
        )
        val maxAccuracy = preferencesManager.getIntPreference(
            "LocationGroupMaxAccuracy",
            defaultValue.maxAccuracy
        )
        val wifiLimit = preferencesManager.getIntPreference(
            "LocationGroupMaxWifi",
            defaultValue.wifiLimit
        )
        val minWifiRssi = preferencesManager.getIntPreference(
            "LocationGroupMinWifiRssi",
            defaultValue.minWifiRssi
        )
        // The two time limits use long preference calls while the other four use int calls; get
        // and set must agree on the type for each key.
        val minTimeTriggerWifiScan = preferencesManager.getLongPreference(
            "LocationGroupMinTimeTriggerWifiScan",
            defaultValue.minTimeTriggerWifiScan
        )
        val maxTimeToGroupByWifiScan = preferencesManager.getLongPreference(
            "LocationGroupMaxTimeGroupByWifiScan",
            defaultValue.maxTimeToGroupByWifiScan
        )

        return LocationGroupSettings(
            maxDistance,
            maxAccuracy,
            wifiLimit,
            minWifiRssi,
            minTimeTriggerWifiScan,
            maxTimeToGroupByWifiScan
        )
    }

    /**
     * Overwrites all six stored values from the given settings; any WifiScanSettings
     * implementation is accepted, not only LocationGroupSettings.
     */
    override fun setLocationGroupSettings(locationGroupSettings: WifiScanSettings) {

        preferencesManager.saveIntPreference(
            "LocationGroupMaxDistance",
            locationGroupSettings.groupDistanceLimit
        )
        preferencesManager.saveIntPreference(
            "LocationGroupMaxAccuracy",
            locationGroupSettings.maxAccuracy
        )
        preferencesManager.saveIntPreference(
            "LocationGroupMaxWifi",
            locationGroupSettings.wifiLimit
        )
        preferencesManager.saveIntPreference(
            "LocationGroupMinWifiRssi",
            locationGroupSettings.minWifiRssi
        )
        preferencesManager.saveLongPreference(
            "LocationGroupMinTimeTriggerWifiScan",
            locationGroupSettings.minTimeTriggerWifiScan
        )
        preferencesManager.saveLongPreference(
            "LocationGroupMaxTimeGroupByWifiScan",
            locationGroupSettings.maxTimeToGroupByWifiScan
        )
    }

    /**
     * Value holder returned by get; because it implements WifiScanSettings it can be passed
     * straight back to setLocationGroupSettings.
     */
    class LocationGroupSettings(override val groupDistanceLimit: Int,
                                override val maxAccuracy: Int,
                                override val wifiLimit: Int,
                                override val minWifiRssi: Int,
                                override val minTimeTriggerWifiScan: Long,
                                override val maxTimeToGroupByWifiScan: Long
    ) : WifiScanSettings
}
