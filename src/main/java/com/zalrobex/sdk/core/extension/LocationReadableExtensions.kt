/*
 * Computes the distance between two LocationReadable points through Android's
 * Location.distanceBetween.
 */
package com.zalrobex.sdk.core.extension

import android.location.Location
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

fun LocationReadable.getDistance(anotherLocation: LocationReadable): Float {
    val l1 = this
    val l2 = anotherLocation
    // Size 3 lets distanceBetween also write both bearings; only slot 0, the distance in meters,
    // is returned.
    val results = FloatArray(3)
    Location.distanceBetween(
        l1.latitude,
        l1.longitude,
        l2.latitude,
        l2.longitude, results
    )
    return results[0]
}
