/*
 * Describes a WiFi provider by name and ASN. Provider info counts as present whenever the name is
 * non-empty.
 */
package com.zalrobex.weplansdk

interface WifiProviderInfo {
    fun getWifiProviderName(): String
    fun getWifiProviderAsn(): String
    fun hasWifiProviderInfo(): Boolean =
        getWifiProviderName().isNotEmpty()

    object UnknownWifiProviderInfo : WifiProviderInfo {
        override fun getWifiProviderName(): String = "Unknown"
        override fun getWifiProviderAsn(): String = ""
    }
}
