/*
 * Adapts a NetworkDeviceSnapshot into a NetworkDevicesStat by wrapping it in a view that reads
 * each value from the snapshot on every call. The device count is the size of the connected device
 * list, BSSID and SSID come from the Wi-Fi data, and the location is converted only when present.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat
import com.zalrobex.utils.date.WeplanDate

class NetworkDevicesStatConverter : ModelStatConverter<NetworkDeviceSnapshot, NetworkDevicesStat> {

    private class NetworkDevicesStatWrapper(
        private val snapshot: NetworkDeviceSnapshot
    ) : NetworkDevicesStat {
        override fun connectedDevicesCount(): Int = snapshot.getConnectedDeviceList().size

        override fun getBssid(): String = snapshot.getWifiData().wifiBssid

        override fun getDate(): WeplanDate = snapshot.date

        override fun getIp(): String = snapshot.getIp()

        override fun getLocationStat(): LocationStat? = snapshot.getLocation()?.toLocationStat()

        override fun getSsid(): String = snapshot.getWifiData().wifiSsid
    }

    /**
     * Tells callers which input class parse accepts.
     */
    override val fromClazz: Class<NetworkDeviceSnapshot> = NetworkDeviceSnapshot::class.java

    override fun parse(from: NetworkDeviceSnapshot): NetworkDevicesStat = NetworkDevicesStatWrapper(from)
}
