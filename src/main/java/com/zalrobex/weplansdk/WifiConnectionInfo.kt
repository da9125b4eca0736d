package com.zalrobex.weplansdk

class WifiConnectionInfo(
    private val bssid: String,
    private val ssid: String,
    private val ipInfo: NetworkAddressInfo
): Activatable {

    /**
     * Active only while the address info reports Wi-Fi transport.
     */
    override fun isActive(): Boolean = ipInfo.hasTransportWifi()

    override fun getPrivateIp(): String = ipInfo.getIp()

    override fun getWifiBssid(): String = bssid

    override fun getWifiSsid(): String = ssid
}
