package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat
import com.zalrobex.utils.date.WeplanDate

/**
 * Exposes a NetworkDeviceSnapshot through the NetworkDevicesStat interface.
 */
class NetworkDevicesStatConverter : ModelStatConverter<NetworkDeviceSnapshot, NetworkDevicesStat> {

    /**
     * Every getter reads the wrapped snapshot at call time.
     */
    private class NetworkDevicesStatWrapper(
        private val snapshot: NetworkDeviceSnapshot
    ) : NetworkDevicesStat {
        override fun connectedDevicesCount(): Int = snapshot.connectedDeviceList.size

        override fun getBssid(): String = snapshot.wifiData.wifiBssid

        override fun getDate(): WeplanDate = snapshot.date

        override fun getIp(): String = snapshot.ip

        /**
         * A snapshot without a location gives a null LocationStat.
         */
        override fun getLocationStat(): LocationStat? = snapshot.location?.let {
            LocationStatAdapter.toLocationStat(wpLocation = it)
        }

        override fun getSsid(): String = snapshot.wifiData.wifiSsid
    }

    override fun getFromClazz(): Class<NetworkDeviceSnapshot> = NetworkDeviceSnapshot::class.java

    override fun parse(from: NetworkDeviceSnapshot): NetworkDevicesStat = NetworkDevicesStatWrapper(from)
}
