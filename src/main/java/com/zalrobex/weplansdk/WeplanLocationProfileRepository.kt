/*
 * Keeps five location intensity profiles and one shared config, each stored in PreferenceStorage
 * as JSON under its own key, and falls back to built-in values when nothing usable is stored. A
 * background task fills the cache at construction. After that, getProfiles returns the cache or
 * reads storage again, updateProfiles replaces the cache and writes all six keys, and
 * refreshSettings empties the cache so that the next getProfiles reads storage. A single Gson
 * instance with two hierarchy adapters handles both reading and writing.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.LocationProfileConfigSerializer
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.Default
import com.zalrobex.weplansdk.LocationSettingsManager.LocationConfig
import com.zalrobex.weplansdk.LocationSettingsManager.LocationProfiles
import com.zalrobex.utils.location.serialization.WeplanLocationSettingsSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Serves location profiles from a cache backed by PreferenceStorage, and hands every
 * WeplanLocationRepository call to the wrapped repository unchanged.
 */
class WeplanLocationProfileRepository(
    private val weplanLocationRepository: WeplanLocationRepository,
    private val preferencesManager: PreferenceStorage
) : LocationSettingsManager,
    WeplanLocationRepository by weplanLocationRepository {

    private val gson: Gson = GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .registerTypeHierarchyAdapter(
            WeplanLocationSettings::class.java,
            WeplanLocationSettingsSerializer()
        )
        .registerTypeHierarchyAdapter(
            LocationConfig::class.java,
            LocationProfileConfigSerializer()
        )
        .create()

    /**
     * Null until the background load or a getProfiles call fills it, and again after
     * refreshSettings.
     */
    private var profilesCache: LocationProfiles? = null

    init {
        // Loads the stored profiles in the background
        doAsync {
            profilesCache = readProfiles()
        }
    }

    /**
     * Synchronized so that, of two callers finding the cache empty here, only the first reads
     * storage; the second sees the filled cache.
     */
    @Synchronized
    override fun getProfiles(): LocationProfiles {
        // apply stores the freshly read profiles in the cache and still returns them.
        return profilesCache ?: readProfiles()
            .apply {
                profilesCache = this
            }
    }

    /**
     * The cache is set before the writes, so a getProfiles call during saveProfiles already gets
     * the new profiles.
     */
    override fun updateProfiles(profiles: LocationProfiles) {
        profilesCache = profiles
        saveProfiles(profiles)
    }

    override fun isActive(): Boolean = true

    override fun refreshSettings() {
        // Only the cache is dropped; stored preferences stay, and the next getProfiles rebuilds
        // from them.
        profilesCache = null
    }

    /**
     * The config and all five profiles are read once while the anonymous object is constructed.
     * The result is a snapshot that later preference writes do not change. Malformed stored JSON
     * makes fromJson throw, and that propagates out of this method.
     */
    private fun readProfiles(): LocationProfiles {
        val config = readConfig()
        return object : LocationProfiles {
            override fun getConfig(): LocationConfig = config

            private val noneProfile: WeplanLocationSettings = getLocationSettings(IntensityLevel.NONE)
            private val lowProfile: WeplanLocationSettings = getLocationSettings(IntensityLevel.LOW)
            private val balancedProfile: WeplanLocationSettings = getLocationSettings(IntensityLevel.BALANCED)
            private val highProfile: WeplanLocationSettings = getLocationSettings(IntensityLevel.HIGH)
            private val intenseProfile: WeplanLocationSettings = getLocationSettings(IntensityLevel.INTENSE)

            override fun getNoneProfile(): WeplanLocationSettings = noneProfile
            override fun getLowProfile(): WeplanLocationSettings = lowProfile
            override fun getBalancedProfile(): WeplanLocationSettings = balancedProfile
            override fun getHighProfile(): WeplanLocationSettings = highProfile
            override fun getIntenseProfile(): WeplanLocationSettings = intenseProfile
        }
    }

    /**
     * Stored JSON is parsed only when non-empty; otherwise a built-in object is returned. HIGH and
     * INTENSE share PreciseLocationSettings. For example, with nothing stored under
     * LocationProfileLow, LOW gets LowPowerLocationSettings.
     */
    private fun getLocationSettings(profile: IntensityLevel): WeplanLocationSettings {
        val json = preferencesManager.getStringPreference(getProfileKey(profile), "")

        return if (json.isNotEmpty()) {
            gson.fromJson(json, WeplanLocationSettings::class.java)
        } else {
            // Built-in settings when nothing has been stored for the profile
            when (profile) {
                IntensityLevel.HIGH -> PreciseLocationSettings
                IntensityLevel.NONE -> NoPowerLocationSettings
                IntensityLevel.LOW -> LowPowerLocationSettings
                IntensityLevel.BALANCED -> BalancedLocationSettings
                IntensityLevel.INTENSE -> PreciseLocationSettings
            }
        }
    }

    /**
     * Uses the same keys that saveProfiles writes, so a saved profile is read back under the same
     * level.
     */
    private fun getProfileKey(profile: IntensityLevel): String {
        return when (profile) {
            IntensityLevel.HIGH -> KEY_HIGH_PRECISION
            IntensityLevel.NONE -> KEY_NONE
            IntensityLevel.LOW -> KEY_LOW_POWER
            IntensityLevel.BALANCED -> KEY_BALANCED_POWER
            IntensityLevel.INTENSE -> KEY_INTENSE
        }
    }

    /**
     * Each value is serialized with its declared interface type, so the registered hierarchy
     * adapter writes it whatever the concrete class. The config and each profile go to separate
     * keys, one call apiece.
     */
    private fun saveProfiles(profiles: LocationProfiles) {
        preferencesManager.saveStringPreference(
            KEY_CONFIG,
            gson.toJson(profiles.getConfig(), LocationConfig::class.java)
        )

        preferencesManager.saveStringPreference(
            KEY_NONE,
            gson.toJson(profiles.getNoneProfile(), WeplanLocationSettings::class.java)
        )

        preferencesManager.saveStringPreference(
            KEY_LOW_POWER,
            gson.toJson(profiles.getLowProfile(), WeplanLocationSettings::class.java)
        )

        preferencesManager.saveStringPreference(
            KEY_BALANCED_POWER,
            gson.toJson(profiles.getBalancedProfile(), WeplanLocationSettings::class.java)
        )

        preferencesManager.saveStringPreference(
            KEY_HIGH_PRECISION,
            gson.toJson(profiles.getHighProfile(), WeplanLocationSettings::class.java)
        )

        preferencesManager.saveStringPreference(
            KEY_INTENSE,
            gson.toJson(profiles.getIntenseProfile(), WeplanLocationSettings::class.java)
        )
    }

    /**
     * Follows the same rule as the profiles: non-empty stored JSON is parsed, and anything else
     * gives DefaultLocationConfig.
     */
    private fun readConfig(): LocationConfig {
        val json = preferencesManager.getStringPreference(KEY_CONFIG, "")
        return if (json.isNotEmpty()) {
            gson.fromJson(json, LocationConfig::class.java)
        } else {
            LocationConfig.DefaultLocationConfig
        }
    }

    private companion object {
        /**
         * Renaming any key leaves values stored under the old name unread, so that profile or the
         * config falls back to its built-in default.
         */
        const val KEY_CONFIG = "LocationProfileConfig"

        const val KEY_NONE = "LocationProfileNone"
        const val KEY_LOW_POWER = "LocationProfileLow"
        const val KEY_BALANCED_POWER = "LocationProfileBalanced"
        const val KEY_HIGH_PRECISION = "LocationProfileHigh"
        const val KEY_INTENSE = "LocationProfileIntense"
    }

    /**
     * Fallback for HIGH and INTENSE, with high accuracy priority. The interval is 60000 ms (1
     * min), the minimum 10 s and the maximum 5 min. Expiration and event count are set to the
     * largest Long and Int values.
     */
    internal object PreciseLocationSettings: WeplanLocationSettings {

        override val expirationDurationInMillis: Long get() = Long.MAX_VALUE

        override val priority: LocationPriority get() = LocationPriority.HighAccuracy

        override val intervalInMillis: Long get() = 60000L

        override val minIntervalInMillis: Long get() = 10000L

        override val maxIntervalInMillis: Long get() = 300000L

        override val maxEvents: Int get() = Int.MAX_VALUE

        override val maxElapsedTime: Long get() = Default.maxElapsedTime

        override fun toString(): String = "PreciseLocationSettings"
    }

    /**
     * Fallback for BALANCED: the interval is 5 min, with bounds of 1 min and 10 min.
     */
    internal object BalancedLocationSettings: WeplanLocationSettings {

        override val expirationDurationInMillis: Long get() = Long.MAX_VALUE

        override val priority: LocationPriority get() = LocationPriority.BalancedPowerAccuracy

        override val intervalInMillis: Long get() = 300000L

        override val minIntervalInMillis: Long get() = 60000L

        override val maxIntervalInMillis: Long get() = 600000L

        override val maxEvents: Int get() = Int.MAX_VALUE

        override val maxElapsedTime: Long get() = Default.maxElapsedTime

        override fun toString(): String = "BalancedLocationSettings"
    }

    /**
     * Fallback for LOW: the interval is 10 min, with bounds of 1 min and 1 h.
     */
    internal object LowPowerLocationSettings: WeplanLocationSettings {

        override val expirationDurationInMillis: Long get() = Long.MAX_VALUE

        override val priority: LocationPriority get() = LocationPriority.LowPower

        override val intervalInMillis: Long get() = 600000L

        override val minIntervalInMillis: Long get() = 60000L

        override val maxIntervalInMillis: Long get() = 3600000L

        override val maxEvents: Int get() = Int.MAX_VALUE

        override val maxElapsedTime: Long get() = Default.maxElapsedTime

        override fun toString(): String = "LowLocationSettings"
    }

    /**
     * Fallback for NONE, with the same timings as LowPowerLocationSettings; only the NoPower
     * priority differs.
     */
    internal object NoPowerLocationSettings: WeplanLocationSettings {

        override val expirationDurationInMillis: Long get() = Long.MAX_VALUE

        override val priority: LocationPriority get() = LocationPriority.NoPower

        override val intervalInMillis: Long get() = 600000L

        override val minIntervalInMillis: Long get() = 60000L

        override val maxIntervalInMillis: Long get() = 3600000L

        override val maxEvents: Int get() = Int.MAX_VALUE

        override val maxElapsedTime: Long get() = Default.maxElapsedTime

        override fun toString(): String = "LowLocationSettings"
    }
}
