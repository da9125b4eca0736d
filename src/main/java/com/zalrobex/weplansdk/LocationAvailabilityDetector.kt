/*
 * On Android 9 and later, reports whether location services are on: startMonitoring registers for
 * location-mode broadcasts and immediately publishes the current isLocationEnabled value. The
 * receiver then publishes only when the system value differs from the last data. On older
 * versions, start and stop do nothing, so no status is ever published.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class LocationAvailabilityDetector(
    private val context: Context
) : AbstractEventSource<Enableable>() {

    override val source: SdkEventType
        get() = SdkEventType.LocationAvailability

    private val locationManager by lazy { context.getSystemService(Context.LOCATION_SERVICE) as LocationManager }

    /**
     * Lazy, so the receiver and its back-reference to this detector are created only on the first
     * start or stop on Android 9 and later.
     */
    private val receiver by lazy { LocationModeReceiver(this) }

    override fun startMonitoring() {
        // LocationManager.isLocationEnabled exists only from API 28, which is why every path that
        // reads it checks the version.
        if(OSVersionUtils.isGreaterOrEqualThanPie()) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(LocationManager.MODE_CHANGED_ACTION)
            context.registerReceiver(receiver, intentFilter)
            val isEnabled = locationManager.isLocationEnabled
            publishStatus(
                LocationAvailabilityData(isEnabled)
            )
        }
    }

    override fun stopMonitoring() {
        if(OSVersionUtils.isGreaterOrEqualThanPie()) {
            context.unregisterReceiver(receiver)
        }
    }

    private class LocationModeReceiver(val detector: LocationAvailabilityDetector): BroadcastReceiver() {

        override fun onReceive(ctx: Context, intent: Intent) {
            if(OSVersionUtils.isGreaterOrEqualThanPie()) {
                // With no data yet, the current status counts as false, so a broadcast that finds
                // location off publishes nothing.
                val currentStatus = detector.getData()?.isEnabled() ?: false
                val statusFromSystemService = detector.locationManager.isLocationEnabled
                if (currentStatus == statusFromSystemService) return
                detector.publishStatus(LocationAvailabilityData(statusFromSystemService))
            }
        }
    }

    internal class LocationAvailabilityData(private val enabled: Boolean) : Enableable {

        override fun isEnabled(): Boolean {
            return enabled
        }

        override fun toString(): String {
            return "Location Available: $enabled"
        }
    }

}
