/*
 * Describes a location reading; the Unknown object stands in when there is none and is never valid
 * or accurate.
 */
package com.zalrobex.sdk.stats.domain.model

interface LocationStat {
    val latitude: Double
    val longitude: Double
    val speedInMetersPerSecond: Float?
    val elapsedTimeInMillis: Long
    val provider: String?
    val accuracy: Float
    /**
     * A reading counts as valid only while its elapsed time is under 120000 ms (two minutes):
     * 119999 passes and 120000 fails.
     */
    fun isValid(): Boolean = elapsedTimeInMillis < (1000L * 60L * 2L)
    fun hasAccuracy(): Boolean

    object Unknown: LocationStat {
        override val latitude: Double = 0.0
        override val longitude: Double = 0.0
        override val speedInMetersPerSecond: Float? = null
        override val elapsedTimeInMillis: Long = 0L
        override val provider: String = "Unknown"
        override val accuracy: Float = 0f

        override fun isValid(): Boolean = false
        override fun hasAccuracy(): Boolean = false
    }
}
