/*
 * Publishes location results for the ProfiledLocation source and keeps the location request
 * settings matched to the device's situation. Three streams feed the profile choice: process
 * status flags, data-subscription coverage and detected mobility. On each event, a
 * LocationProfileSettings lookup combines that event's value with the current values of the other
 * two streams. applyProfile pushes the result to LocationSettingsManager only when the profile
 * level differs from currentProfile. Location results from that manager are wrapped with the
 * current process status and published, and on Android 9+ a location mode broadcast can publish a
 * disabled status. startMonitoring must precede stopMonitoring, which undoes its registrations.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.LocationSettingsManager.LocationProfileSettings

class ProfiledLocationManager(
    private val context: Context,
    private val profileLocationRepository: LocationSettingsManager = context.repositoryProvider().getSecurityRepository()
) : AbstractEventSource<LocationProvider>() {

    /**
     * Profile level last pushed to the repository, null until the first apply; written both from
     * stream callbacks and from the refresh background task.
     */
    private var currentProfile: IntensityLevel? = null

    /**
     * Resolved eagerly at construction, while the mobility and coverage streams are resolved
     * lazily on first use.
     */
    private val processStatusRepository = context.getDataConnectivityRepository().getStream(TriggerEvent.DeviceStatusFlagsEvent)
    private val processStatusListener by lazy {
        object: EventListener<StatusFlags2> {

            override fun onError(error: LabelledValue) {}

            override fun onNewEvent(event: StatusFlags2) {
                // Only the process status comes from the event; coverage and mobility are read
                // from their streams' current data.
                val profileSettings = resolveProfile(processStatus = event)
                Logger.info("Updating profile due to Process Status change event: $event")
                applyProfile(profileSettings, false)
            }

        }
    }

    private val locationManager: LocationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    private val locationModeReceiver: BroadcastReceiver by lazy {
        object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // LocationManager.isLocationEnabled exists only from API 28, so the call is
                // guarded even though the receiver is registered only on those versions.
                if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                    val hasLocation = this@ProfiledLocationManager.getCurrentData()?.hasLocation() ?: false
                    val isLocationEnabled = locationManager.isLocationEnabled
                    // Publishes only when this source's current data reports a location and the
                    // system says location is off; with no current data nothing is published.
                    if (hasLocation && !isLocationEnabled) {
                        publishStatus(
                            DisabledLocationStatus(
                                resolveProfile(),
                                currentProcessStatus(processStatusRepository)
                            )
                        )
                    }
                }
            }
        }
    }

    private val mobilityStatusRepository by lazy { context.getDataConnectivityRepository().getStream(TriggerEvent.MobilityEvent) }
    private val mobilityListener by lazy {
        object: EventListener<DetectedActivityType> {

            override fun onError(error: LabelledValue) {}

            override fun onNewEvent(event: DetectedActivityType) {
                val profileSettings = resolveProfile(mobilityStatus = event)
                Logger.info("Updating profile due to Mobility event: $event")
                applyProfile(profileSettings, false)
            }

        }
    }

    private val coverageRepository by lazy { context.getDataConnectivityRepository().callStatusStream }
    private val coverageListener by lazy {
        object: EventListener<SubscriptionEvents<NetworkInfo2>> {

            override fun onError(error: LabelledValue) {}

            override fun onNewEvent(event: SubscriptionEvents<NetworkInfo2>) {
                // Events from subscriptions that are not the data subscription are ignored, so
                // their coverage never changes the profile.
                if (event.latestEvent.getSdkSubscription().isDataSubscription) {
                    val coverage = event.latestEvent.network.coverage.service
                    val profileSettings = resolveProfile(coverageService = coverage)
                    Logger.info("Updating profile due to Coverage event: $coverage")
                    applyProfile(profileSettings, false)
                }
            }

        }
    }

    private val resultListener by lazy {
        object: WeplanLocationResultListener {

            override fun onLocationAvailabilityChange(available: Boolean) {}

            override fun onLocationResult(locationResult: WeplanLocationResultReadable) {
                Logger.info("New event on ProfiledLocation")
                // Results without a last location are dropped rather than published.
                locationResult.lastLocation?.let { lastLocation ->
                    publishStatus(
                        LocationResultStatus(
                            locationResult,
                            lastLocation,
                            currentProcessStatus(processStatusRepository)
                        )
                    )
                }
            }
        }
    }

    /**
     * Falls back to DisabledStatus when the stream has not produced a value yet.
     */
    private fun currentProcessStatus(source: EventSource2<StatusFlags2>): StatusFlags2 {
        return source.getCurrentData() ?: StatusFlags2.DisabledStatus
    }

    private fun currentCoverage(): CoverageState {
        // Any null along the chain, from no data to no coverage, yields COVERAGE_UNKNOWN.
        return coverageRepository.getCurrentData()?.latestEvent?.network?.coverage?.service ?: CoverageState.COVERAGE_UNKNOWN
    }

    private fun currentMobility(): DetectedActivityType {
        return mobilityStatusRepository.getCurrentData() ?: DetectedActivityType.UNKNOWN
    }

    /**
     * Callers pass only the dimension that changed and the defaults fill the rest; a coverage
     * event calls resolveProfile(coverageService = coverage) and reads process status and mobility
     * from their streams.
     */
    private fun resolveProfile(
        processStatus: StatusFlags2 = currentProcessStatus(processStatusRepository),
        coverageService: CoverageState = currentCoverage(),
        mobilityStatus: DetectedActivityType = currentMobility()
    ): LocationProfileSettings {
        return profileLocationRepository.getProfiles().getProfile(processStatus, coverageService, mobilityStatus)
    }

    private fun applyProfile(profiledLocationSettings: LocationProfileSettings, forceUpdate: Boolean) {
        // Compares profile levels only, so new settings with an unchanged level are skipped unless
        // forceUpdate is true, as refresh passes. currentProfile starts null, so the first
        // non-null level always applies.
        if (profiledLocationSettings.locationProfile != currentProfile || forceUpdate) {
            Logger.info("Updating to profile (${profiledLocationSettings.locationProfile}): ${profiledLocationSettings.toJsonString()}")
            profileLocationRepository.updateSettings(profiledLocationSettings)

            // Recorded after updateSettings, so if that call throws, the next event tries the same
            // level again.
            currentProfile = profiledLocationSettings.locationProfile
        } else {
            Logger.info("Not updating location Settings, because is the same profile")
        }
    }

    override val source: SdkEventType get() {
        return SdkEventType.ProfiledLocation
    }

    /**
     * Logs the current settings, subscribes to the three streams and to location results, and on
     * Android 9+ registers for location mode changes.
     */
    override fun startMonitoring() {
        Logger.info("Current Location Settings: ${profileLocationRepository.getCurrentSettings().toJsonString()}")
        processStatusRepository.addListener(processStatusListener)
        coverageRepository.addListener(coverageListener)
        mobilityStatusRepository.addListener(mobilityListener)
        profileLocationRepository.addLocationListener(resultListener)
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            context.registerReceiver(locationModeReceiver, IntentFilter().apply {
                addAction(LocationManager.MODE_CHANGED_ACTION)
            })
        }
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that was never
     * registered, so on Android 9+ this must follow startMonitoring.
     */
    override fun stopMonitoring() {
        processStatusRepository.removeListener(processStatusListener)
        coverageRepository.removeListener(coverageListener)
        mobilityStatusRepository.removeListener(mobilityListener)
        profileLocationRepository.removeListener(resultListener)
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            context.unregisterReceiver(locationModeReceiver)
        }
    }

    /**
     * Settings are refreshed on the calling thread; the forced apply then runs in the background
     * and re-applies the current level even if it is unchanged.
     */
    override fun refresh() {
        profileLocationRepository.refreshSettings()
        doAsync {
            Logger.info("Force Updating Location through refresh")
            applyProfile(resolveProfile(), true)
        }
    }

    /**
     * Published for each location result; StatusFlags2 members are delegated to the process status
     * captured when the result arrived.
     */
    private class LocationResultStatus(
        private val locationResult: WeplanLocationResultReadable,
        override val weplanLocation: WeplanLocation,
        private val locationProcessStatus: StatusFlags2,
        private val isLocationEnabled: Boolean = true
    ): LocationProvider, StatusFlags2 by locationProcessStatus {

        /**
         * isLocationEnabled defaults to true, and no caller here passes another value.
         */
        override fun hasLocation(): Boolean = isLocationEnabled
        override val settings: WeplanLocationSettings
            get() = locationResult.settings

        override fun toString(): String {
            with(weplanLocation) {
                // appHostForeground and sdkForeground print the delegated isRunning and
                // isAvailable flags.
                return "location: ($latitude, $longitude)[$accuracy], " +
                    "client: $client, " +
                    "elapsedTime: ${getElapsedTimeUntilNowInMillis()}, " +
                    "priority: ${this@LocationResultStatus.settings.priority}, " +
                    "timestamp: ${date.millis}, " +
                    "appHostForeground: ${this@LocationResultStatus.isRunning}, " +
                    "sdkForeground: ${this@LocationResultStatus.isAvailable}, " +
                    "settings: ${this@LocationResultStatus.settings.toJsonString()}"
            }
        }
    }

    /**
     * Published by the mode receiver; it carries the resolved profile settings and the process
     * status but no location.
     */
    private class DisabledLocationStatus(
        private val locationSettings: LocationProfileSettings,
        private val locationProcessStatus: StatusFlags2
    ): LocationProvider, StatusFlags2 by locationProcessStatus {

        override fun hasLocation(): Boolean = false
        override val weplanLocation: WeplanLocation?
            get() = null
        override val settings: LocationProfileSettings
            get() = locationSettings

        override fun toString(): String {
            return "No location available, it has been disabled by user"
        }

    }
}
