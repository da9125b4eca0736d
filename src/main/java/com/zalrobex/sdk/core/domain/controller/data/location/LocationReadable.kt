package com.zalrobex.sdk.core.domain.controller.data.location

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.MobileServices
import com.zalrobex.weplansdk.SerializerFactory

/**
 * A location fix as the SDK reads it: position, accuracy, motion, when and by whom it was taken,
 * and whether it is still recent enough to use.
 */
interface LocationReadable {
    val latitude: Double
    val longitude: Double
    val altitude: Double
    val accuracy: Float
    val verticalAccuracy: Float
    val bearing: Float
    val bearingAccuracyDegrees: Float
    val speedInMetersPerSecond: Float
    val provider: String
    val date: WeplanDate
    val elapsedTimeInMillis: Long
    val isValid: Boolean
    val client: MobileServices

    fun hasAccuracy(): Boolean
    fun hasAltitude(): Boolean
    fun hasBearing(): Boolean
    fun hasBearingAccuracy(): Boolean
    fun hasSpeed(): Boolean
    fun hasVerticalAccuracy(): Boolean

    fun toJsonString(): String = serializer.toJson(this)

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(LocationReadable::class.java) }

        /** Null input gives null. */
        fun parse(json: String?): LocationReadable? = json?.let { serializer.fromJson(it) }
    }
}
