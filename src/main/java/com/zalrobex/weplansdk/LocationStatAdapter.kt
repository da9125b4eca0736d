package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.stats.domain.model.LocationStat

/**
 * Each getter reads through to the wrapped reading at call time, so no values are copied.
 */
fun LocationReadable.toLocationStat(): LocationStat {
    val location = this
    return object : LocationStat {
        override fun getLatitude(): Double = location.getLatitude()
        override fun getLongitude(): Double = location.getLongitude()
        override fun getAccuracy(): Float = location.getAccuracy()
        override fun hasAccuracy():Boolean = location.hasAccuracy()
        /**
         * Speed is null when the reading has none, rather than zero.
         */
        override fun getSpeedInMetersPerSecond(): Float? {
            return if (location.hasSpeed()) {
                location.getSpeedInMetersPerSecond()
            } else {
                null
            }
        }
        override fun getProvider(): String = location.getProvider()
        override fun getElapsedTimeInMillis(): Long = location.getElapsedTimeInMillis()
        /**
         * Validity uses the interface default, not a check on the reading.
         */
        override fun isValid(): Boolean = super.isValid()
    }
}
