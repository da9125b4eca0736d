package com.zalrobex.utils.location.repository

import android.content.Context
import android.os.Looper
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.CopyOnWriteArrayList

object LocationRepositoryFactory {

    fun createDefault(context: Context): WeplanLocationRepository = FusedLocationRepository(context.applicationContext)

    /**
     * Gets its fixes from the fused location provider. Updates run while a listener is added; new
     * settings replace the running request.
     */
    private class FusedLocationRepository(context: Context) : WeplanLocationRepository {
        private val client = LocationServices.getFusedLocationProviderClient(context)
        private val listeners = CopyOnWriteArrayList<WeplanLocationResultListener>()

        @Volatile
        private var settings: WeplanLocationSettings = WeplanLocationSettings.Default

        private val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                val readable = Result(result.lastLocation?.let { WeplanLocation(it) }, settings)
                listeners.forEach { it.onLocationResult(readable) }
            }

            override fun onLocationAvailability(availability: LocationAvailability) {
                listeners.forEach { it.onLocationAvailabilityChange(availability.isLocationAvailable) }
            }
        }

        override fun getCurrentSettings(): WeplanLocationSettings = settings

        override fun updateSettings(settings: WeplanLocationSettings) {
            this.settings = settings
            if (listeners.isNotEmpty()) requestUpdates()
        }

        override fun addLocationListener(listener: WeplanLocationResultListener) {
            if (listeners.addIfAbsent(listener) && listeners.size == 1) requestUpdates()
        }

        override fun removeListener(listener: WeplanLocationResultListener) {
            if (listeners.remove(listener) && listeners.isEmpty()) client.removeLocationUpdates(callback)
        }

        private fun requestUpdates() {
            val request = with(settings) {
                LocationRequest.Builder(priority.toGms(), intervalInMillis)
                    .setMinUpdateIntervalMillis(minIntervalInMillis)
                    .setMaxUpdateDelayMillis(maxIntervalInMillis)
                    .setDurationMillis(expirationDurationInMillis)
                    .setMaxUpdates(maxEvents)
                    .build()
            }
            try {
                client.requestLocationUpdates(request, callback, Looper.getMainLooper())
            } catch (e: SecurityException) {
                Logger.error(e, "No location permission")
            }
        }

        private fun LocationPriority.toGms() = when (this) {
            LocationPriority.HighAccuracy -> Priority.PRIORITY_HIGH_ACCURACY
            LocationPriority.BalancedPowerAccuracy -> Priority.PRIORITY_BALANCED_POWER_ACCURACY
            LocationPriority.LowPower -> Priority.PRIORITY_LOW_POWER
            LocationPriority.NoPower -> Priority.PRIORITY_PASSIVE
        }

        private class Result(
            override val lastLocation: WeplanLocation?,
            override val settings: WeplanLocationSettings
        ) : WeplanLocationResultReadable
    }
}
