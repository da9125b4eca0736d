/*
 * Switches location requests to high-accuracy priority while reported fixes are less accurate than
 * a configured limit, and puts the profile settings back once accuracy recovers. enable registers
 * a listener on the location-provider stream. Each event is checked against the limit, the current
 * mobility state and the location profile, and the outcome is applied through the location
 * settings manager. The badAccuracy flag records that high accuracy was forced, so a later good
 * fix restores settings only once. disable unregisters the listener and restores the settings for
 * the current mobility state.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.logger.Logger

class BadAccuracyTrigger(context: Context) : Toggleable2 {

    companion object

    /**
     * Set when this trigger forces high accuracy and cleared when it restores the profile
     * settings, so a good fix while the flag is clear changes nothing.
     */
    private var badAccuracy: Boolean = false

    private val settings: IndoorEventSource by lazy {
        context.repositoryProvider().getIndoorEventSource()
    }

    private val locationRepository: LocationSettingsManager by lazy {
        context.repositoryProvider().getSecurityRepository()
    }

    /**
     * Resolved on first use, which is the first enable or disable call.
     */
    private val eventRepository: EventSource2<LocationProvider> by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.LocationProviderEvent)
    }

    private val mobilityRepository: EventSource2<DetectedActivityType> by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.MobilityEvent)
    }


    private val eventListener: EventListener<LocationProvider> by lazy {
        object: EventListener<LocationProvider> {
            override fun onError(error: LabelledValue) {
            }

            /**
             * Example: with maxAccuracy 50, a fix with accuracy 80 is bad. If the profile for the
             * current activity is HIGH and priority is not already HighAccuracy, high accuracy is
             * forced. A later fix with accuracy 30 then restores the profile settings. A bad fix
             * that fails the other checks leaves everything as it is.
             */
            override fun onNewEvent(event: LocationProvider) {
                // Read once so that the checks and the settings applied below use the same
                // activity.
                val activityType = currentMobilityStatus
                if (isBadAccuracyEvent(event) && hasHighAccuracyProfile(activityType) && !isPriorityHighAccuracy()) {
                    badAccuracy = true
                    enableHighAccuracySettings(activityType)
                } else if (badAccuracy && !isBadAccuracyEvent(event)) {
                    badAccuracy = false
                    restoreLocationSettings(activityType)
                }
            }
        }
    }

    /**
     * Read from the indoor settings on every event, so a changed limit applies to the next fix.
     */
    private val maxAccuracy: Int
        get() {
            return settings.settings.maxAccuracy
        }


    /**
     * Latest value of the mobility stream, or UNKNOWN when the stream has none yet.
     */
    private val currentMobilityStatus: DetectedActivityType
        get() {
            return mobilityRepository.getData() ?: DetectedActivityType.UNKNOWN
        }

    /**
     * A missing location or accuracy counts as not bad, and an accuracy exactly equal to
     * maxAccuracy is also not bad, so such events restore settings when the flag is set.
     */
    private fun isBadAccuracyEvent(value: LocationProvider): Boolean {
        return value.weplanLocation?.accuracy?.let { it > maxAccuracy } ?: false
    }

    /**
     * The profile key fixes DisabledStatus and COVERAGE_ON, so only the activity type varies the
     * result.
     */
    private fun hasHighAccuracyProfile(activityType: DetectedActivityType): Boolean {
        return locationRepository
            .getProfiles()
            .getLocationProfile(StatusFlags2.DisabledStatus,
                CoverageState.COVERAGE_ON, activityType) == IntensityLevel.HIGH
    }

    /**
     * When settings already ask for high accuracy, nothing is forced and the flag stays unset.
     */
    private fun isPriorityHighAccuracy(): Boolean {
        return locationRepository
            .getCurrentSettings().priority == WeplanLocationSettings.LocationPriority.HighAccuracy
    }

    /**
     * Applies the profile settings for the activity, whatever was forced before.
     */
    private fun restoreLocationSettings(activityType: DetectedActivityType) {
        locationRepository.updateSettings(
            locationRepository.getLocationSettings(
                StatusFlags2.DisabledStatus,
                CoverageState.COVERAGE_ON,
                activityType))
    }

    /**
     * Uses the same profile key as restoreLocationSettings, so only the priority differs between
     * the forced and restored settings.
     */
    private fun enableHighAccuracySettings(activityType: DetectedActivityType) {
        val settings = locationRepository.getLocationSettings(
            StatusFlags2.DisabledStatus,
            CoverageState.COVERAGE_ON,
            activityType
        )

        locationRepository.updateSettings(HighAccuracySettings(settings))
    }

    /**
     * Restores settings even when the flag is not set, and leaves badAccuracy unchanged. Any
     * exception is reported to the host app instead of being thrown.
     */
    override fun disable() {
        try {
            Logger.info("Disabling BadAccuracy Trigger")
            eventRepository.removeListener(eventListener)
            restoreLocationSettings(currentMobilityStatus)
        } catch (e: Exception) {
            ErrorLogger.notifyHostApp(SdkStatsManager, "Error disabling BadAccuracyEventTrigger", e)
        }
    }

    override fun enable() {
        try {
            Logger.info("Enabling BadAccuracy Trigger")
            eventRepository.addListener(eventListener)
        } catch (e: Exception) {
            ErrorLogger.notifyHostApp(SdkStatsManager, "Error enabling BadAccuracyEventTrigger", e)
        }
    }

    /**
     * Delegates every value to the wrapped settings except priority, which is always HighAccuracy.
     */
    private class HighAccuracySettings(private val settings: WeplanLocationSettings) : WeplanLocationSettings {
        override val expirationDurationInMillis: Long get() = settings.expirationDurationInMillis
        override val intervalInMillis: Long get() = settings.intervalInMillis
        override val maxElapsedTime: Long get() = settings.maxElapsedTime
        override val maxEvents: Int get() = settings.maxEvents
        override val maxIntervalInMillis: Long get() = settings.maxIntervalInMillis
        override val minIntervalInMillis: Long get() = settings.minIntervalInMillis
        override val priority: WeplanLocationSettings.LocationPriority
            get() = WeplanLocationSettings.LocationPriority.HighAccuracy

    }
}
