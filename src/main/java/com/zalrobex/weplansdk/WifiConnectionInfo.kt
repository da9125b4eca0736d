/*
 * Exposes a Wi-Fi network's BSSID and SSID together with the private IP taken from its address
 * info.
 */
package com.zalrobex.weplansdk

internal class WifiConnectionInfo(
    private val bssid: String,
    private val ssid: String,
    private val ipInfo: NetworkAddressInfo
): WifiIdentity {

    /**
     * True when the address info reports a Wi-Fi transport.
     */
    fun isActive(): Boolean = ipInfo.hasTransportWifi()

    override val privateIp: String
        get() = ipInfo.getIp()

    override val wifiBssid: String
        get() = bssid

    override val wifiSsid: String
        get() = ssid
}
