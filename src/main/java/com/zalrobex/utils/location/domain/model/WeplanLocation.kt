package com.zalrobex.utils.location.domain.model

import android.location.Location
import com.zalrobex.mycoverage.commons.OSVersionUtils
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * A fix from the platform location services; client names the services that gave it ("gms").
 */
class WeplanLocation(private val location: Location, val client: String = "gms") {
    val latitude: Double get() = location.latitude
    val longitude: Double get() = location.longitude
    val altitude: Double get() = location.altitude
    val accuracy: Float get() = location.accuracy
    val bearing: Float get() = location.bearing
    val speedInMetersPerSecond: Float get() = location.speed
    val provider: String get() = location.provider ?: ""
    val date: WeplanDate = WeplanDate(location.time)
    val bearingAccuracyDegrees: Float get() = if (hasBearingAccuracy()) location.bearingAccuracyDegrees else 0f
    val verticalAccuracy: Float get() = if (hasVerticalAccuracy()) location.verticalAccuracyMeters else 0f

    fun hasAccuracy(): Boolean = location.hasAccuracy()
    fun hasAltitude(): Boolean = location.hasAltitude()
    fun hasBearing(): Boolean = location.hasBearing()
    fun hasSpeed(): Boolean = location.hasSpeed()
    fun hasBearingAccuracy(): Boolean = OSVersionUtils.isGreaterOrEqualThanOreo() && location.hasBearingAccuracy()
    fun hasVerticalAccuracy(): Boolean = OSVersionUtils.isGreaterOrEqualThanOreo() && location.hasVerticalAccuracy()

    fun getElapsedTimeUntilNowInMillis(): Long = WeplanDateUtils.nowMillis() - date.millis
}
