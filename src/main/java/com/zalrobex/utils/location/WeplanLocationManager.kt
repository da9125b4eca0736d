package com.zalrobex.utils.location

import android.content.Context
import com.google.android.gms.location.LocationServices
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.logger.Logger

object WeplanLocationManager {

    /**
     * Hands the last known fix to [callback] on the main thread, or null when there is none or no
     * permission to read it.
     */
    fun getLastLocation(context: Context, callback: (WeplanLocation?) -> Unit) {
        try {
            LocationServices.getFusedLocationProviderClient(context).lastLocation
                .addOnCompleteListener { task -> callback(task.takeIf { it.isSuccessful }?.result?.let { WeplanLocation(it) }) }
        } catch (e: SecurityException) {
            Logger.error(e, "No location permission")
            callback(null)
        }
    }
}
