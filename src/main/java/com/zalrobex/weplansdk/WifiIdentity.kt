/*
 * Identifies a Wi-Fi network by BSSID, falling back to the private IP when the BSSID equals
 * 02:00:00:00:00:00.
 */
package com.zalrobex.weplansdk

interface WifiIdentity {
    val privateIp: String
    val wifiBssid: String
    val wifiSsid: String
    val wifiProviderKey: String
        get() = when (isUnknownBssid) {
            true -> privateIp
            false -> wifiBssid
        }

    val isUnknownBssid: Boolean
        get() = wifiBssid == "02:00:00:00:00:00"
}
