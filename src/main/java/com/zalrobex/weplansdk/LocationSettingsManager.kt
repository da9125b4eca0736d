package com.zalrobex.weplansdk

import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

/**
 * Location source whose settings come from one of five profiles, picked from process status,
 * coverage and mobility.
 */
interface LocationSettingsManager : WeplanLocationRepository {

    fun getLocationSettings(
        processStatus: StatusFlags2,
        coverageService: CoverageState,
        mobilityStatus: Mobility
    ): WeplanLocationSettings {
        // Reads the current profiles on every call, so a later updateProfiles changes what this
        // returns.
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
            mobilityStatus: Mobility
        ): LocationProfile {
            // Foreground takes priority: coverage and mobility are ignored while the app is in the
            // foreground.
            return if (processStatus.isForeground()) {
                getConfig().appForeground
            } else {
                when (coverageService) {
                    CoverageState.COVERAGE_OFF -> getConfig().coverageOff
                    CoverageState.COVERAGE_NULL -> getConfig().coverageNull
                    CoverageState.COVERAGE_LIMITED -> getConfig().coverageLimited
                    // SIM unavailable and unknown coverage fall through to the mobility choice,
                    // just like normal coverage.
                    CoverageState.COVERAGE_ON,
                    CoverageState.COVERAGE_SIM_UNAVAILABLE,
                    CoverageState.COVERAGE_UNKNOWN -> when (mobilityStatus) {
                        Mobility.IN_VEHICLE -> getConfig().inVehicleProfile
                        Mobility.ON_BICYCLE -> getConfig().onBicycleProfile
                        Mobility.ON_FOOT -> getConfig().onFootProfile
                        Mobility.RUNNING -> getConfig().runningProfile
                        Mobility.STILL -> getConfig().stillProfile
                        Mobility.TILTING -> getConfig().tiltingProfile
                        Mobility.WALKING -> getConfig().walkingProfile
                        // UNINITIALIZED and UNKNOWN share unknownProfile.
                        Mobility.UNINITIALIZED, Mobility.UNKNOWN -> getConfig().unknownProfile
                    }
                }
            }
        }

        fun getProfile(
            processStatus: StatusFlags2,
            coverageService: CoverageState,
            mobilityStatus: Mobility
        ): LocationProfileSettings {
            val locationProfile = getLocationProfile(processStatus, coverageService, mobilityStatus)
            // Exhaustive over LocationProfile, so a new profile constant needs a branch here.
            val settings = when (locationProfile) {
                LocationProfile.NONE -> getNoneProfile()
                LocationProfile.LOW -> getLowProfile()
                LocationProfile.BALANCED -> getBalancedProfile()
                LocationProfile.HIGH -> getHighProfile()
                LocationProfile.INTENSE -> getIntenseProfile()
            }
            // Keeps the chosen profile and its inputs with the settings, so toString can show why
            // they were picked.
            return ProfiledLocationSettings(coverageService, mobilityStatus, locationProfile, settings)
        }

    }

    interface LocationConfig {
        /**
         * With these defaults, a background app with coverage on maps IN_VEHICLE to LOW and STILL
         * to BALANCED. Coverage off gives BALANCED whatever the mobility.
         */
        object DefaultLocationConfig: LocationConfig {
            override val appForeground: LocationProfile get() = LocationProfile.HIGH
            override val coverageOff: LocationProfile get() = LocationProfile.BALANCED
            override val coverageNull: LocationProfile get() = LocationProfile.HIGH
            override val coverageLimited: LocationProfile get() = LocationProfile.HIGH
            override val inVehicleProfile: LocationProfile get() = LocationProfile.LOW
            override val onBicycleProfile: LocationProfile get() = LocationProfile.LOW
            override val onFootProfile: LocationProfile get() = LocationProfile.HIGH
            override val runningProfile: LocationProfile get() = LocationProfile.HIGH
            override val stillProfile: LocationProfile get() = LocationProfile.BALANCED
            override val tiltingProfile: LocationProfile get() = LocationProfile.BALANCED
            override val unknownProfile: LocationProfile get() = LocationProfile.BALANCED
            override val walkingProfile: LocationProfile get() = LocationProfile.HIGH
        }

        val appForeground: LocationProfile
        val coverageOff: LocationProfile
        val coverageNull: LocationProfile
        val coverageLimited: LocationProfile
        val inVehicleProfile: LocationProfile
        val onBicycleProfile: LocationProfile
        val onFootProfile: LocationProfile
        val runningProfile: LocationProfile
        val stillProfile: LocationProfile
        val tiltingProfile: LocationProfile
        val unknownProfile: LocationProfile
        val walkingProfile: LocationProfile
    }

    interface LocationProfileSettings : WeplanLocationSettings {
        val locationProfile: LocationProfile
    }

    private class ProfiledLocationSettings(
        private val coverageService: CoverageState,
        private val mobilityStatus: Mobility,
        override val locationProfile: LocationProfile,
        settings: WeplanLocationSettings
    ) : LocationProfileSettings, WeplanLocationSettings by settings {

        override fun toString(): String {
            return "ProfiledLocationSettings (${locationProfile.name}) -> Coverage: $coverageService, Mobility: $mobilityStatus, Settings: ${toJsonString()}"
        }
    }

}
