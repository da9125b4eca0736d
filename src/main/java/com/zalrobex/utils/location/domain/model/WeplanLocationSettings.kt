package com.zalrobex.utils.location.domain.model

import com.zalrobex.utils.location.serialization.WeplanLocationSettingsSerializer

/**
 * How often and how precisely fixes are requested; maxElapsedTime is the age past which a fix is
 * no longer valid.
 */
interface WeplanLocationSettings {
    val priority: LocationPriority
    val intervalInMillis: Long
    val minIntervalInMillis: Long
    val maxIntervalInMillis: Long
    val expirationDurationInMillis: Long
    val maxEvents: Int
    val maxElapsedTime: Long

    fun toJsonString(): String = WeplanLocationSettingsSerializer.gson.toJson(this, WeplanLocationSettings::class.java)

    enum class LocationPriority { HighAccuracy, BalancedPowerAccuracy, LowPower, NoPower }

    /** Balanced accuracy every 5 minutes; a fix is valid for 10 minutes. */
    object Default : WeplanLocationSettings {
        override val priority = LocationPriority.BalancedPowerAccuracy
        override val intervalInMillis = 300000L
        override val minIntervalInMillis = 60000L
        override val maxIntervalInMillis = 600000L
        override val expirationDurationInMillis = Long.MAX_VALUE
        override val maxEvents = Int.MAX_VALUE
        override val maxElapsedTime = 600000L
    }
}
