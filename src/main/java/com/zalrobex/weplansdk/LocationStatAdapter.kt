/*
 * Adapts a LocationReadable to LocationStat through an anonymous object. Its getters read the
 * wrapped location on every access instead of copying values at wrap time.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.stats.domain.model.LocationStat

fun LocationReadable.toLocationStat(): LocationStat {
    val location = this
    return object : LocationStat {
        override val latitude: Double get() = location.latitude
        override val longitude: Double get() = location.longitude
        override val accuracy: Float get() = location.accuracy
        override fun hasAccuracy():Boolean = location.hasAccuracy()
        /**
         * Speed is null unless the location reports having one, so a missing speed is not shown as
         * 0.
         */
        override val speedInMetersPerSecond: Float? get() {
            return if (location.hasSpeed()) {
                location.speedInMetersPerSecond
            } else {
                null
            }
        }
        override val provider: String get() = location.provider
        override val elapsedTimeInMillis: Long get() = location.elapsedTimeInMillis
        /**
         * Uses LocationStat's default isValid, which then works through the getters above.
         */
        override fun isValid(): Boolean = super.isValid()
    }
}
