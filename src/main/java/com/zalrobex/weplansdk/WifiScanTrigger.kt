/*
 * Watches location updates and asks the Wi-Fi scan stream to refresh when a fix is too inaccurate
 * and the last scan is old enough. enable() attaches the listener to the location stream and
 * disable() detaches it; in between, each location event runs both checks. Settings are read again
 * on every check, so changes apply to the next event.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.logger.Logger

class WifiScanTrigger(context: Context): Toggleable2 {

    private val locationRepository: EventSource2<LocationProvider> by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.LocationProviderEvent)
    }

    private val wifiStatusRepository: EventSource2<WifiScanListProvider> by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.DeviceWifiScanEvent)
    }

    private val settingsRepository: IndoorEventSource by lazy {
        context.repositoryProvider().getIndoorEventSource()
    }

    private val scanSettingsRepository: DefaultSyncRepository by lazy {
        context.repositoryProvider().getDefaultSyncRepository()
    }

    private fun getMaxAccuracy() = settingsRepository.settings.maxAccuracy

    private fun getForceScanBanTime() = scanSettingsRepository.getSettings().forceScanWifiBanTimeInMillis

    /**
     * The comparison is strict: with a ban time of 30000, a scan 45000 old passes but one exactly
     * 30000 old does not; no previous scan also passes.
     */
    private fun isScanBanExpired(): Boolean {
        val latestScan = wifiStatusRepository.latestStatus
        return latestScan == null || latestScan.elapsedTimeInMillis > getForceScanBanTime()
    }

    /**
     * A location without a WeplanLocation never counts as inaccurate; accuracy 80 against a max of
     * 50 does.
     */
    private fun hasBadAccuracy(location: LocationProvider): Boolean {
        val weplanLocation: WeplanLocation? = location.weplanLocation
        return weplanLocation != null && weplanLocation.accuracy > getMaxAccuracy()
    }

    //region Listener
    private val listener : EventListener<LocationProvider> = object: EventListener<LocationProvider> {
        override fun onNewEvent(event: LocationProvider) {
            if (hasBadAccuracy(event) && isScanBanExpired()) {
                scanWifi()
            } else {
                // Re-runs both checks to build the message, so settings are read again.
                Logger.info("Not triggering wifiScan: " +
                                "badAccuracy: ${hasBadAccuracy(event)}, " +
                                "canRequestWifiScan: ${isScanBanExpired()}")
            }
        }

        override fun onError(reason: LabelledValue) {
            //Nothing
        }
    }
    //endregion

    override fun disable() {
        // Failures are reported to the host app rather than thrown.
        try {
            Logger.info("Disabling ScanWifi Trigger")
            locationRepository.removeListener(listener)
        } catch (e: Exception) {
            ErrorLogger.notifyHostApp(SdkStatsManager, "Error disabling ScanWifiEventTrigger", e)
        }
    }

    override fun enable() {
        try {
            Logger.info("Enabling ScanWifi Trigger")
            locationRepository.addListener(listener)
        } catch (e: Exception) {
            ErrorLogger.notifyHostApp(SdkStatsManager, "Error enabling ScanWifiEventTrigger", e)
        }
    }

    /**
     * Public, so callers can force a refresh without the accuracy and ban checks.
     */
    fun scanWifi() {
        try {
            Logger.info("Triggering wifiScan")
            wifiStatusRepository.refresh()
        } catch (e: Exception) {
            ErrorLogger.notifyHostApp(SdkStatsManager, "Error triggering ScanWifiEventTrigger", e)
        }
    }
}
