/*
 * Describes a location source and derives a LocationReadable from its current WeplanLocation. The
 * default location getter wraps the raw location with the settings' maxElapsedTime, or yields null
 * when there is none, building a new wrapper on each read. The wrapper forwards the measured
 * fields to the wrapped location on every access but fixes age, validity and client when it is
 * created.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

interface LocationProvider : StatusFlags2 {

    fun hasLocation(): Boolean
    val weplanLocation: WeplanLocation?
    val location: LocationReadable?
        get() = weplanLocation?.let {
            LocationReadableWrapper(
                it,
                settings.maxElapsedTime
            )
        }
    val settings: WeplanLocationSettings

    private class LocationReadableWrapper(private val weplanLocation: WeplanLocation, maxElapsedTime: Long) : LocationReadable {
        override val accuracy: Float get() = weplanLocation.accuracy
        override val altitude: Double get() = weplanLocation.altitude
        override val bearing: Float get() = weplanLocation.bearing
        override val bearingAccuracyDegrees: Float get() = weplanLocation.bearingAccuracyDegrees
        override val date: WeplanDate get() = weplanLocation.date
        override val latitude: Double get() = weplanLocation.latitude
        override val longitude: Double get() = weplanLocation.longitude
        override val provider: String get() = weplanLocation.provider
        override val speedInMetersPerSecond: Float get() = weplanLocation.speedInMetersPerSecond
        override val verticalAccuracy: Float get() = weplanLocation.verticalAccuracy
        override fun hasAccuracy(): Boolean = weplanLocation.hasAccuracy()
        override fun hasAltitude(): Boolean = weplanLocation.hasAltitude()
        override fun hasBearing(): Boolean = weplanLocation.hasBearing()
        override fun hasBearingAccuracy(): Boolean = weplanLocation.hasBearingAccuracy()
        override fun hasSpeed(): Boolean = weplanLocation.hasSpeed()
        override fun hasVerticalAccuracy(): Boolean = weplanLocation.hasVerticalAccuracy()

        /**
         * Measured once, at wrapper creation; a held wrapper keeps the age it had then.
         */
        override val elapsedTimeInMillis: Long = WeplanDateUtils.nowMillis() - weplanLocation.date.millis
        /**
         * Strictly less: with maxElapsedTime 30000, a location 10000 ms old is valid and one
         * exactly 30000 ms old is not.
         */
        override val isValid: Boolean = elapsedTimeInMillis < maxElapsedTime
        override val client: MobileServices = MobileServices.fromId(weplanLocation.client)
    }
}
