package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.utils.date.WeplanDate

interface NetworkDeviceSnapshot : GeoReferencedEvent {

    // Device's IP connected with
    fun getIp(): String

    // Info about the WifiConnected
    fun getWifiData(): WifiScanResult

    // Info about the connected devices
    fun getConnectedDeviceList(): List<ConnectedDevice>
    fun getLocation(): LocationReadable?

    // settings when getting the info
    fun getSettings(): NetworkTestConfig
    override val date: WeplanDate

    /**
     * False when there is no location or the location is not valid.
     */
    override val isGeoReferenced: Boolean
        get() = getLocation()?.isValid ?: false
}
