/*
 * Stores a snapshot of a network and the number of devices connected to it, in a mutable entity
 * that also implements NetworkDevicesStat. bind copies the values from a source stat, and the
 * getters return them as stored.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat

class NetworkDevicesStatsEntity: BaseEntity<NetworkDevicesStat>(),
    NetworkDevicesStat {

    /**
     * The network text fields start as the literal string "Unknown" and the count as 0 until bind
     * overwrites them.
     */
    var localSsid: String = UNKNOWN_VALUE

    var localBssid: String = UNKNOWN_VALUE

    var localIp: String = UNKNOWN_VALUE

    var localConnectedDevicesCount: Int = 0

    override fun getSsid(): String {
        return localSsid
    }

    override fun getBssid(): String {
        return localBssid
    }

    override fun getIp(): String {
        return localIp
    }

    override fun connectedDevicesCount(): Int {
        return localConnectedDevicesCount
    }

    override fun getLocationStat(): LocationStat? {
        return localLocation
    }

    /**
     * Null until bind sets it, and still null afterwards if the source has no location.
     */
    var localLocation: LocationStat? = null


    override fun bind(data: NetworkDevicesStat) {
        init(data.getDate())
        localSsid = data.getSsid()
        localBssid = data.getBssid()
        localIp = data.getIp()
        localConnectedDevicesCount = data.connectedDevicesCount()
        localLocation = data.getLocationStat()
    }

    companion object {
        private const val UNKNOWN_VALUE = "Unknown"
    }

    internal object Field {
        const val SSID = "ssid"
        const val BSSID = "bssid"
        const val IP = "ip"
        const val CONNECTED_DEVICES_COUNT = "connected_devices_count"
        const val LOCATION = "location"
    }
}
