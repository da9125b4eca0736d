/*
 * Turns a latitude and longitude into a locality name with the platform Geocoder, asking for one
 * address only. Every failure path gives an empty string instead of null or an exception: no
 * result, a missing locality, or an IOException from the lookup.
 */
package com.zalrobex.mycoverage.domain

import android.content.Context
import android.location.Geocoder
import com.zalrobex.utils.logger.Logger
import java.io.IOException
import java.util.Locale

class LocationAddressManager(val context: Context) {

    /**
     * Created lazily, on the first lookup rather than at construction, and then reused with the
     * default locale of that moment.
     */
    private val geoCoder: Geocoder by lazy {
        Geocoder(context, Locale.getDefault())
    }

    fun getLocalityFromLocation(latitude: Double, longitude: Double): String =
            try {
                val addresses = geoCoder.getFromLocation(latitude, longitude, 1)
                // A null or empty result list means no address matched, so callers get an empty
                // string.
                if (addresses == null || addresses.isEmpty()) {
                    ""
                } else {
                    val addressLocation = addresses.first()
                    Logger.Log.debug("getLocalityFromLocation -> Location $addressLocation")
                    // A null locality on the first address also maps to an empty string.
                    addressLocation?.locality ?: ""
                }
            } catch (e: IOException) {
                Logger.Log.error(e, "Error in getLocalityFromLocation")
                ""
            }

}
