/*
 * Holds an IP address string and whether its transport is Wi-Fi.
 */
package com.zalrobex.weplansdk

internal class NetworkAddressInfo(private val ip: String, private val hasTransportWifi: Boolean) {

    fun hasTransportWifi(): Boolean = hasTransportWifi


    fun getIp(): String = ip
}
