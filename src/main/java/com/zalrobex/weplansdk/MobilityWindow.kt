/*
 * Describes one time window of movement: its start and end dates, distance range, event count,
 * detected activity, location and Wi-Fi scans. It is always geo-referenced.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.utils.date.WeplanDate
import kotlin.math.max

interface MobilityWindow : GeoReferencedEvent {

    val dateSample: WeplanDate
        get() = dateStart
    val dateStart: WeplanDate
    val dateEnd: WeplanDate
    val durationInMillis: Long
        get() = max(0L, dateEnd.millis - dateStart.millis)
    val minDistance: Float
    val maxDistance: Float
    val eventCount: Int
    val mobilityStatus: DetectedActivityType
    val limitInMeters: Int
    val location: LocationReadable
    val scanWifiList: List<ScanWifiData>

    override val isGeoReferenced: Boolean get() = true

}
