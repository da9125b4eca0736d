/*
 * Chooses location-request settings from three inputs: whether the process is running, the
 * coverage state and the detected activity. getLocationSettings takes the current LocationProfiles
 * from getProfiles(). Its getLocationProfile turns the inputs into an IntensityLevel using a
 * LocationConfig, and getProfile maps that level to one of five WeplanLocationSettings profiles.
 * The result is wrapped in ProfiledLocationSettings, which forwards the settings members and also
 * exposes the level. DefaultLocationConfig gives a fixed level for each case.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

interface LocationSettingsManager : WeplanLocationRepository {

    fun getLocationSettings(
        processStatus: StatusFlags2,
        coverageService: CoverageState,
        mobilityStatus: DetectedActivityType
    ): WeplanLocationSettings {
        // Nothing is cached here: every call reads getProfiles() again and re-runs the selection,
        // so the result follows whatever profiles and config are current at that moment.
        return getProfiles().getProfile(processStatus, coverageService, mobilityStatus)
    }

    fun refreshSettings()

    fun updateProfiles(profiles: LocationProfiles)

    fun isActive(): Boolean

    fun getProfiles(): LocationProfiles

    interface LocationProfiles {
        fun getBalancedProfile(): WeplanLocationSettings

        fun getConfig(): LocationConfig

        fun getHighProfile(): WeplanLocationSettings

        fun getIntenseProfile(): WeplanLocationSettings

        fun getLowProfile(): WeplanLocationSettings

        fun getNoneProfile(): WeplanLocationSettings

        // Foreground app has its own profile; otherwise coverage decides, then mobility
        fun getLocationProfile(
            processStatus: StatusFlags2,
            coverageService: CoverageState,
            mobilityStatus: DetectedActivityType
        ): IntensityLevel {
            // isRunning is checked first and overrides both other inputs: under
            // DefaultLocationConfig a running process with COVERAGE_OFF while IN_VEHICLE gets
            // HIGH, not BALANCED or LOW.
            return if (processStatus.isRunning) {
                getConfig().appForeground
            } else {
                // Both when blocks are expressions with no else branch, so a new CoverageState or
                // DetectedActivityType constant will not compile until it is mapped here.
                when (coverageService) {
                    CoverageState.COVERAGE_OFF -> getConfig().coverageOff
                    CoverageState.COVERAGE_NULL -> getConfig().coverageNull
                    CoverageState.COVERAGE_LIMITED -> getConfig().coverageLimited
                    // Mobility is consulted only for these three coverage states; OFF, NULL and
                    // LIMITED ignore the activity entirely.
                    CoverageState.COVERAGE_ON,
                    CoverageState.COVERAGE_SIM_UNAVAILABLE,
                    CoverageState.COVERAGE_UNKNOWN -> when (mobilityStatus) {
                        DetectedActivityType.IN_VEHICLE -> getConfig().inVehicleProfile
                        DetectedActivityType.ON_BICYCLE -> getConfig().onBicycleProfile
                        DetectedActivityType.ON_FOOT -> getConfig().onFootProfile
                        DetectedActivityType.RUNNING -> getConfig().runningProfile
                        DetectedActivityType.STILL -> getConfig().stillProfile
                        DetectedActivityType.TILTING -> getConfig().tiltingProfile
                        DetectedActivityType.WALKING -> getConfig().walkingProfile
                        DetectedActivityType.UNINITIALIZED, DetectedActivityType.UNKNOWN -> getConfig().unknownProfile
                    }
                }
            }
        }

        fun getProfile(
            processStatus: StatusFlags2,
            coverageService: CoverageState,
            mobilityStatus: DetectedActivityType
        ): LocationProfileSettings {
            val locationProfile = getLocationProfile(processStatus, coverageService, mobilityStatus)
            // Each level maps to exactly one profile getter; for example a non-running process
            // with COVERAGE_ON and STILL gets BALANCED under the defaults, hence
            // getBalancedProfile().
            val settings = when (locationProfile) {
                IntensityLevel.NONE -> getNoneProfile()
                IntensityLevel.LOW -> getLowProfile()
                IntensityLevel.BALANCED -> getBalancedProfile()
                IntensityLevel.HIGH -> getHighProfile()
                IntensityLevel.INTENSE -> getIntenseProfile()
            }
            // The inputs and chosen level travel with the settings, so the level can be read back
            // from the result and all three appear when it is printed.
            return ProfiledLocationSettings(coverageService, mobilityStatus, locationProfile, settings)
        }

    }

    interface LocationConfig {
        /**
         * Fixed levels: foreground, NULL and LIMITED coverage, foot, running and walking get HIGH;
         * vehicle and bicycle get LOW; coverage off, still, tilting and unknown get BALANCED; NONE
         * and INTENSE are never chosen by default.
         */
        object DefaultLocationConfig: LocationConfig {
            override val appForeground: IntensityLevel get() = IntensityLevel.HIGH
            override val coverageOff: IntensityLevel get() = IntensityLevel.BALANCED
            override val coverageNull: IntensityLevel get() = IntensityLevel.HIGH
            override val coverageLimited: IntensityLevel get() = IntensityLevel.HIGH
            override val inVehicleProfile: IntensityLevel get() = IntensityLevel.LOW
            override val onBicycleProfile: IntensityLevel get() = IntensityLevel.LOW
            override val onFootProfile: IntensityLevel get() = IntensityLevel.HIGH
            override val runningProfile: IntensityLevel get() = IntensityLevel.HIGH
            override val stillProfile: IntensityLevel get() = IntensityLevel.BALANCED
            override val tiltingProfile: IntensityLevel get() = IntensityLevel.BALANCED
            override val unknownProfile: IntensityLevel get() = IntensityLevel.BALANCED
            override val walkingProfile: IntensityLevel get() = IntensityLevel.HIGH
        }

        val appForeground: IntensityLevel
        val coverageOff: IntensityLevel
        val coverageNull: IntensityLevel
        val coverageLimited: IntensityLevel
        val inVehicleProfile: IntensityLevel
        val onBicycleProfile: IntensityLevel
        val onFootProfile: IntensityLevel
        val runningProfile: IntensityLevel
        val stillProfile: IntensityLevel
        val tiltingProfile: IntensityLevel
        val unknownProfile: IntensityLevel
        val walkingProfile: IntensityLevel
    }

    /**
     * Settings plus the IntensityLevel that selected them, so callers can tell which profile is in
     * effect.
     */
    interface LocationProfileSettings : WeplanLocationSettings {
        val locationProfile: IntensityLevel
    }

    /**
     * Kotlin class delegation forwards every WeplanLocationSettings member to settings;
     * coverageService and mobilityStatus are kept only for toString.
     */
    private class ProfiledLocationSettings(
        private val coverageService: CoverageState,
        private val mobilityStatus: DetectedActivityType,
        override val locationProfile: IntensityLevel,
        settings: WeplanLocationSettings
    ) : LocationProfileSettings, WeplanLocationSettings by settings {

        override fun toString(): String {
            return "ProfiledLocationSettings (${locationProfile.name}) -> Coverage: $coverageService, Mobility: $mobilityStatus, Settings: ${toJsonString()}"
        }
    }

}
