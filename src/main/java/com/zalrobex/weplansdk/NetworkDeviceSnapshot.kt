package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.utils.date.WeplanDate

interface NetworkDeviceSnapshot : GeoReferencedEvent {

    // Device's IP connected with
    val ip: String

    // Info about the WifiConnected
    val wifiData: WifiScanResult

    // Info about the connected devices
    val connectedDeviceList: List<ConnectedDevice>
    val location: LocationReadable?

    // settings when getting the info
    val settings: NetworkTestConfig
    override val date: WeplanDate

    /**
     * False when there is no location or the location is not valid.
     */
    override val isGeoReferenced: Boolean
        get() = location?.isValid ?: false
}
