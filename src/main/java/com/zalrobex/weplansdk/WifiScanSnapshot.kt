package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData

/**
 * The Wi-Fi networks seen in one scan, with the place, mobility and connection at the time.
 */
interface WifiScanSnapshot : GeoReferencedEvent {
    val wifiData: WifiData?
    val scanWifiList: List<ScanWifiData>
    val location: LocationReadable?
    val mobilityStatus: DetectedActivityType
    /** Networks in the scan, also when scanWifiList was filtered. */
    val totalWifiCount: Int get() = scanWifiList.size
    override val isGeoReferenced: Boolean get() = location != null

    fun describe(): String = "Scan of ${scanWifiList.size}/$totalWifiCount networks, mobility ${mobilityStatus.readableName}, " +
            "location: ${location?.let { "${it.latitude}, ${it.longitude}" } ?: "none"}"
}
